/*
 * Builds select queries over the tables of a configured form for the current request and runs
 * them. The constructor connects to the form's database, and getTableDescriptors runs each table's
 * query and looks up its metadata. getBasicSql and getSql produce "select * from" with the form's
 * parameter conditions as ? marks plus its fixed where, and collect the values in params in order.
 * getStatement prepares that query with an ORDER BY, and getFormStatement appends primary-key
 * conditions taken from the request. Hidden inputs and a query string for the parameters are kept
 * in global_keys and paramsUrl.
 */
package com.framework.view.data;

import com.framework.core.Loader;
import com.framework.dao.objects.Form;
import com.framework.dao.objects.FormParameters;
import com.framework.data.Table;
import com.framework.data.impl.DataImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ViewSqlBuilder extends DataManager {
	Form form = null;

	String table = null;

	Table tableDescriptor = null;

	/**
	 * Query string of the form parameters, set by getSql.
	 */
	String paramsUrl = "";

	/**
	 * Hidden inputs, one per form parameter, rebuilt by getParamsWhere.
	 */
	String global_keys = "";

	String global_params = "";

	/** Valores de los ? de la ultima sentencia armada, en orden */
	Vector params = new Vector();

	public ViewSqlBuilder(Form form, HttpServletRequest request) throws Exception {
		this.form = form;
		this.setRequest(request);
		db = Loader.getRef(request).getDatabaseInstance(form.getDbName());
		db.connect();
		getTableDescriptors();
	}

	public void reloadData() throws Exception {
		data.getData(getStatement());
		resultSet = data.getResultSet();

		data.getCount();

	}

	public void getTableDescriptors() throws Exception {
		Enumeration e = form.getTables().keys();
		while (e.hasMoreElements()) {
			// Each pass overwrites table, data, resultSet and tableDescriptor, so after the loop
			// they describe the last key the Hashtable returns. table must be set before
			// getStringStatement, which reads it.
			table = (String) e.nextElement();

			String sql = getStringStatement();
			data = new DataImpl(sql, db);

			// params was just refilled by getStringStatement for this same table, so it matches
			// the ? marks of sql.
			data.getData(prepare(sql, params));
			resultSet = data.getResultSet();
			data.getCount();
			dbMap = Loader.getRef(request).getDatabaseMetadata(form.getDbName());

			tableDescriptor = (Table) dbMap.getDatabaseTables().get(table);
		}
	}

	public String getOrder(HttpServletRequest request) {
		String order = "";
		// The user's column must consist of letters, digits, underscores or dots, and the
		// direction must be asc or desc. Otherwise the form's configured order is used as written,
		// and without one the query has no ORDER BY.
		if (request.getParameter("orderCurrent") != null
				&& request.getParameter("orderSense") != null
				&& !request.getParameter("orderCurrent").equals("")
				&& !request.getParameter("orderSense").equals("")
				&& request.getParameter("orderCurrent").matches("[\\w.]+")
				&& request.getParameter("orderSense").matches("(?i)asc|desc")) {
			order += " ORDER BY " + request.getParameter("orderCurrent") + " "
					+ request.getParameter("orderSense");
		} else {
			if (form.getOrder() != null) {
				order = form.getOrder();
			}
		}
		return order;
	}

	public String getStringStatement() throws Exception {
		return getBasicSql() + getOrder(request);
	}

	public String getBasicSql() {
		// A new Vector is used each time, so every built query starts with an empty value list.
		params = new Vector();
		String st = table;
		// Without form parameters or a fixed where, the FROM clause is just the table name.
		if ((form.getWhere() != null && !form.getWhere().equals(""))
				|| (form.getParams() != null && form.getParams().size() > 0)) {
			st = getSql();
		}
		return "select * from " + st + " ";
	}

	public PreparedStatement getStatement() throws Exception {
		// Java evaluates the arguments left to right, so params is read after getStringStatement
		// has refilled it.
		return prepare(getStringStatement(), params);

	}

	public String getSql() {
		String sql = table;
		String where = "";
		boolean hasWhere = false;

		// Parameter conditions come first and the form's fixed where is joined after them with
		// AND. Example: parameter id and where active=1 on table t give "t WHERE id=? AND
		// active=1".
		if (form.getParams() != null && form.getParams().size() > 0) {
			Enumeration e = form.getParams().keys();
			hasWhere = true;
			where += getParamsWhere(e);

			e = form.getParams().keys();
			paramsUrl = getParamsUrl(e);

		}
		if (form.getWhere() != null && !form.getWhere().equals("")) {
			if (!where.equals("")) {
				where += " AND ";
			}
			where += form.getWhere();
			hasWhere = true;
		}
		if (hasWhere)
			return sql + " WHERE " + where;
		else
			return sql;
	}

	public String getParamsWhere(Enumeration e) {
		String sql = "";
		global_keys = "";
		global_params = "";
		while (e.hasMoreElements()) {
			if (!sql.equals("")) {
				sql += " AND ";
			}
			String key = (String) e.nextElement();
			// Each key becomes "key=?", and the request value under the parameter's request name
			// is added to params in the same order, so the nth ? receives the nth value.
			sql += key + "=";
			FormParameters parameter = (FormParameters) form.getParams().get(key);
			global_keys = global_keys + "<input type='hidden' value='"
					+ escapeHtml(request.getParameter(parameter.getRequest_name()))
					+ "' name='" + parameter.getRequest_name() + "'>";
			// the value goes as a parameter of the statement
			sql += "?";
			params.add(request.getParameter(parameter.getRequest_name()));
		}
		return sql;
	}

	// doubles single quotes so the value cannot leave its SQL string literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// unquoted values must be plain literals; anything else is sent as a string
	private static String literal(String value) {
		// Example: "42" and "-3.5" pass unchanged, while "a b" contains a space and is returned
		// quoted.
		if (value == null || value.matches("-?[\\w.]*")) {
			return value;
		}
		return "'" + escapeQuotes(value) + "'";
	}

	// escapes a request value written into an HTML attribute
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&#39;")
				.replace("\"", "&quot;");
	}

	public String getParamsUrl(Enumeration e) {
		String params = "";
		while (e.hasMoreElements()) {
			if (!params.equals("")) {
				params += "&";
			}
			String key = (String) e.nextElement();
			params += key + "=";
			FormParameters param = (FormParameters) form.getParams().get(key);
			params += request.getParameter(param.getRequest_name());
			// When the request name differs from the key, it is added as a second pair carrying
			// the same value.
			if (!param.getRequest_name().equals(key)) {
				params += "&" + param.getRequest_name() + "="
						+ request.getParameter(param.getRequest_name());
			}
		}
		return params;
	}

	public String getFormStatement() throws Exception {
		String sql = getBasicSql();
		ResultSetMetaData rsMeta;

		// WHERE is written with the first key condition, if there is one
		boolean hasWhere = sql.indexOf("WHERE") > -1;

		// data must still hold the query run by getTableDescriptors, because its metadata supplies
		// the column names checked here.
		rsMeta = this.data.getResultSetMetaData();

		for (int j = 0; j < rsMeta.getColumnCount(); j++) {
			boolean isKey = this.tableDescriptor.getPrimaryKeys().containsKey(
					rsMeta.getColumnName(j + 1));
			// A column counts only when it is a primary key of tableDescriptor and the request
			// carries a value for it that is neither empty nor the text null. Its value is added
			// to params after those from getBasicSql, matching the order of the ? marks.
			if (isKey
					&& request.getParameter(rsMeta.getColumnName(j + 1)) != null
					&& !request.getParameter(rsMeta.getColumnName(j + 1))
							.equals("")
					&& !request.getParameter(rsMeta.getColumnName(j + 1))
							.equals("null")) {
				sql += hasWhere ? " AND " : " WHERE ";
				sql += rsMeta.getColumnName(j + 1) + " = ?";
				params.add(request.getParameter(rsMeta.getColumnName(j + 1)));
				hasWhere = true;
			}
		}

		return sql;
	}

	public String retrieveValue(int sqlType, String value) {

		// Numeric types go through literal, so a plain number stays unquoted. Character, date and
		// any other types are put in single quotes with inner quotes doubled.
		if (sqlType == Types.TINYINT
				|| sqlType == Types.BIGINT
				|| sqlType == Types.NUMERIC
				|| sqlType == Types.DECIMAL
				|| sqlType == Types.INTEGER
				|| sqlType == Types.SMALLINT
				|| sqlType == Types.FLOAT
				|| sqlType == Types.REAL
				|| sqlType == Types.DOUBLE) {
			return literal(value);
		}
		if (sqlType == Types.LONGVARCHAR
				|| sqlType == Types.CHAR
				|| sqlType == Types.VARCHAR) {
			return "'" + escapeQuotes(value) + "'";
		}
		if (sqlType == Types.DATE
				|| sqlType == Types.TIME
				|| sqlType == Types.TIMESTAMP) {
			return "'" + escapeQuotes(value) + "'";
		}
		return "'" + escapeQuotes(value) + "'";
	}

	public Vector getParams() {
		return params;
	}

	public Table getTableDescriptor() {
		return tableDescriptor;
	}

	public void setTableDescriptor(Table tableDescriptor) {
		this.tableDescriptor = tableDescriptor;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getGlobal_keys() {
		return global_keys;
	}

	public void setGlobal_keys(String global_keys) {
		this.global_keys = global_keys;
	}

	public String getGlobal_params() {
		return global_params;
	}

	public void setGlobal_params(String global_params) {
		this.global_params = global_params;
	}

}
