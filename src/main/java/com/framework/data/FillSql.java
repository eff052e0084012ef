/*
 * Builds SELECT, INSERT, UPDATE and DELETE statements for one table from a Data object's
 * result-set metadata. Each placeholder is filled with the HTTP request parameter named after the
 * matching column. Column positions come from ResultSetMetaData and key columns from data.isKey.
 * The table name comes from the request's table parameter, which checkTableName screens before it
 * enters the SQL text. Every value is bound as a string.
 */
package com.framework.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class FillSql {
	Data data = null;
	HttpServletRequest request = null;
	DatabaseInstanceInterface instance = null;

	public FillSql(HttpServletRequest request,
			DatabaseInstanceInterface instance, Data data) throws Exception {
		this.request = request;
		this.data = data;
		this.instance = instance;
	}

	public ResultSet fillWhereValues() throws Exception {
		PreparedStatement st = instance.getConnection().prepareStatement(
				data.getSelectWhere(), ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		// Placeholders in the select-where text are numbered over key columns only; for example,
		// keys at columns 2 and 5 bind to positions 1 and 2.
		int keys = 1;
		for (int j = 0; j < data.getResultSetMetaData().getColumnCount(); j++) {
			if (data.isKey(j + 1)) {
				getFieldValue(st, data.getResultSetMetaData(), j + 1, keys);
				keys++;
			}
		}
		return st.executeQuery();
	}

	public boolean fillInsertValues() throws Exception {
		String insert = "";
		String quest = "";
		int j = 0;
		ResultSetMetaData rsMeta = data.getResultSetMetaData();
		data.getDatabaseMetaData();
		String tableName = request.getParameter("table");
		checkTableName(tableName);
		for (j = 0; j < rsMeta.getColumnCount(); j++) {
			if (!insert.equals("")) {
				insert += ",";
				quest += ",";
			}
			insert += rsMeta.getColumnName(j + 1);
			quest += "?";
		}
		// For columns ID and NAME this gives INSERT INTO t (ID,NAME) values (?,?), and column j
		// binds to placeholder j.
		insert = "INSERT INTO " + tableName + " (" + insert + ") values ("
				+ quest + ")";
		PreparedStatement st = instance.getConnection().prepareStatement(
				insert);
		for (j = 0; j < rsMeta.getColumnCount(); j++) {
			getFieldValue(st, rsMeta, j + 1);
		}
		st.executeUpdate();
		return true;
	}

	public boolean fillUpdateValues() throws Exception {
		String update = "";
		String where = "";
		int j = 0;
		ResultSetMetaData rsMeta = data.getResultSetMetaData();
		data.getDatabaseMetaData();
		String tableName = request.getParameter("table");
		checkTableName(tableName);
		for (j = 0; j < rsMeta.getColumnCount(); j++) {
			if (!update.equals(""))
				update += ",";
			update += rsMeta.getColumnName(j + 1) + "=?";

			if (data.isKey(j + 1)) {
				if (!where.equals(""))
					where += " AND ";
				where += rsMeta.getColumnName(j + 1) + "=?";
			}
		}
		// SET uses placeholders 1 to n, and WHERE continues at n+1. For columns ID (a key) and
		// NAME this gives UPDATE t SET ID=?,NAME=? WHERE ID=?, binding 1=ID, 2=NAME and 3=ID. If
		// no column is a key, nothing follows WHERE.
		update = "UPDATE " + tableName + " SET " + update + " WHERE " + where;
		PreparedStatement st = instance.getConnection().prepareStatement(
				update);

		int keys = 1;
		for (j = 0; j < rsMeta.getColumnCount(); j++) {
			getFieldValue(st, rsMeta, j + 1);

			if (data.isKey(j + 1)) {
				getFieldValue(st, rsMeta, j + 1, rsMeta.getColumnCount() + keys);
				keys++;
			}
		}
		st.executeUpdate();
		return true;
	}

	public boolean fillDeleteValues() throws Exception {
		String delete = "DELETE FROM ";
		String where = "";
		int j = 0;
		ResultSetMetaData rsMeta = data.getResultSetMetaData();
		data.getDatabaseMetaData();
		String tableName = request.getParameter("table");
		checkTableName(tableName);
		for (j = 0; j < rsMeta.getColumnCount(); j++) {

			if (data.isKey(j + 1)) {
				if (!where.equals(""))
					where += " AND ";
				where += rsMeta.getColumnName(j + 1) + "=?";
			}
		}
		// Only key columns appear here, joined by AND and bound from position 1 in column order.
		delete = delete + tableName + " WHERE " + where;
		PreparedStatement st = instance.getConnection().prepareStatement(
				delete);

		int keys = 1;
		for (j = 0; j < rsMeta.getColumnCount(); j++) {
			if (data.isKey(j + 1)) {
				getFieldValue(st, rsMeta, j + 1, keys);
				keys++;
			}
		}
		st.executeUpdate();
		return true;
	}

	/**
	 * Binds column j's request value to placeholder j, for statements where placeholders line up
	 * with column positions.
	 */
	public void getFieldValue(PreparedStatement st, ResultSetMetaData rs, int j)
			throws Exception {
		st.setString(j, request.getParameter(rs.getColumnName(j)));
	}

	/**
	 * Binds to an explicit placeholder pos, for statements whose key placeholders are numbered
	 * separately.
	 */
	public void getFieldValue(PreparedStatement st, ResultSetMetaData rs,
			int j, int pos) throws Exception {
		st.setString(pos, request.getParameter(rs.getColumnName(j)));
	}

	// The table name comes from the request and is put into the SQL text,
	// so only plain identifier characters are accepted
	private static void checkTableName(String tableName) throws SQLException {
		// For example, hr.EMPLOYEES passes and a name with a space or a semicolon is rejected;
		// null passes the check.
		if (tableName != null && !tableName.matches("[A-Za-z0-9_.$]+"))
			throw new SQLException("Invalid table name");
	}

}
