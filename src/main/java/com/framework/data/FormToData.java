/*
 * Turns the submitted request parameters of a form into SQL UPDATE, INSERT or DELETE text for the
 * data manager's table, then runs it. The constructor takes the request and the ViewSqlBuilder
 * from the FormBean. The three statement builders walk the columns of the data's
 * ResultSetMetaData, check each against the table descriptor, and ask getFieldValue for a literal
 * built from the request parameter of the same name. save picks update, insert or delete; each
 * builds its text, executes it on the builder's connection, and closes the statement and then the
 * database.
 */
package com.framework.data;

import com.framework.bean.FormBean;
import com.framework.util.DateUtil;
import com.framework.util.DhtmlUtil;
import com.framework.view.data.ViewSqlBuilder;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import javax.servlet.http.HttpServletRequest;

public class FormToData {
	FormBean formBean = null;

	HttpServletRequest request = null;

	ViewSqlBuilder dataManager = null;

	public FormToData(FormBean view) {
		formBean = view;
		request = view.getRequest();
		dataManager = formBean.getDataManager();
	}

	public String getUpdateStatement() throws Exception {
		ResultSetMetaData rsMeta = dataManager.getData().getResultSetMetaData();
		String update = "";
		String where = "";

		String tableName = dataManager.getTable();

		// Metadata columns are 1-based, hence j + 1. Key columns, found by name in the
		// descriptor's primary keys, feed the WHERE clause joined by AND, and every column, keys
		// included, also goes into SET.
		for (int j = 0; j < rsMeta.getColumnCount(); j++) {

			boolean isKey = dataManager.getTableDescriptor().getPrimaryKeys()
					.containsKey(rsMeta.getColumnName(j + 1));

			if (isKey) {
				if (!where.equals(""))
					where += " AND ";
				where += rsMeta.getColumnName(j + 1) + "="
						+ getFieldValue(rsMeta, j + 1);
			}

			if (!update.equals(""))
				update += ",";

			int type = rsMeta.getColumnType(j + 1);

			// A null from getFieldValue is concatenated as the word null, so an empty numeric
			// AMOUNT field yields AMOUNT=null. Date-like columns get the quoted text wrapped in
			// to_date with a fixed mask.
			if ((type == Types.DATE) || (type == Types.TIME)
					|| (type == Types.TIMESTAMP))
				update += rsMeta.getColumnName(j + 1) + "= to_date("
						+ getFieldValue(rsMeta, j + 1)
						+ ", 'yyyy/mm/dd hh24:mi:ss')";
			else
				update += rsMeta.getColumnName(j + 1) + "="
						+ getFieldValue(rsMeta, j + 1);
		}

		return "UPDATE " + tableName + " SET " + update + " WHERE " + where;
	}

	public String getDeleteStatement() throws Exception {
		ResultSetMetaData rsMeta = dataManager.getData().getResultSetMetaData();

		String where = "";
		String tableName = dataManager.getTable();

		// Uses the same key test as getUpdateStatement, so the DELETE matches rows on the
		// submitted primary key values only.
		for (int j = 0; j < rsMeta.getColumnCount(); j++) {
			boolean isKey = dataManager.getTableDescriptor().getPrimaryKeys()
					.containsKey(rsMeta.getColumnName(j + 1));

			if (isKey) {
				if (!where.equals(""))
					where += " AND ";
				where += rsMeta.getColumnName(j + 1) + "="
						+ getFieldValue(rsMeta, j + 1);
			}
		}

		return ("DELETE FROM " + tableName + " WHERE " + where);
	}

	public String getInsertStatement() throws Exception {
		ResultSetMetaData rsMeta = dataManager.getData().getResultSetMetaData();
		String columns = "";
		String sqlBody = "";
		String tableName = dataManager.getTable();

		for (int j = 0; j < rsMeta.getColumnCount(); j++) {

			// The descriptor is looked up by column label while the column list uses the column
			// name, so both must refer to the same entry for column to be found.
			Column column = (Column) dataManager.getTableDescriptor()
					.getColumns().get(rsMeta.getColumnLabel(j + 1));

			if (!columns.equals(""))
				columns += ",";

			if (!sqlBody.equals(""))
				sqlBody += ",";

			columns += rsMeta.getColumnName(j + 1);

			// to_date is applied only when the descriptor type is exactly DATE and the connected
			// database reports its product name as Oracle; otherwise the literal is used as it is.
			if (column.getType().equals("DATE")
					&& dataManager
							.getData()
							.getDatabaseMetaData()
							.getDatabaseProductName()
							.equalsIgnoreCase("Oracle"))

			{
				// getFieldValue gives the date already as an SQL literal, or null
				sqlBody += "to_date(" + getFieldValue(rsMeta, j + 1)
						+ ",'yyyy/mm/dd hh24:mi:ss')";
			} else {
				sqlBody += getFieldValue(rsMeta, j + 1);
			}
		}

		return ("INSERT INTO " + tableName + " (" + columns + ") VALUES ("
				+ sqlBody + ")");
	}

	/**
	 * Returns the request value of the column as an SQL literal, formatted
	 * according to the column type.
	 */
	public String getFieldValue(ResultSetMetaData rsMeta, int columnIndex)
			throws Exception {
		// The JDBC type decides the formatting, while the value always comes from the request
		// parameter whose name equals the column name.
		int type = rsMeta.getColumnType(columnIndex);
		// Writes each column name and its raw parameter to standard output before conversion.
		System.out.println(rsMeta.getColumnName(columnIndex) + " : "
				+ request.getParameter(rsMeta.getColumnName(columnIndex)));

		switch (type) {

		case Types.TINYINT:
		case Types.BIGINT:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.INTEGER:
		case Types.NUMERIC:
		case Types.REAL:
		case Types.SMALLINT: {
			// Empty text and the word null both count as missing and give null, which the
			// statement builders write into the SQL as null.
			if ((request.getParameter(rsMeta.getColumnName(columnIndex)) != null)
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals(""))
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals("null")))
				return toSqlNumber(request.getParameter(rsMeta
						.getColumnName(columnIndex)));
			else
				return null;
		}

		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR: {
			if ((request.getParameter(rsMeta.getColumnName(columnIndex)) != null)
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals(""))
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals("null")))
				return toSqlString(request.getParameter(rsMeta
						.getColumnName(columnIndex)));
			else
				return null;
		}

		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP: {
			// Unlike the other branches, only a null or empty value counts as missing here.
			if ((request.getParameter(rsMeta.getColumnName(columnIndex)) != null)
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals(""))) {
				// Without a preferred format the value is parsed by parseDate2 with
				// defaultDateFormat. A different preferred format sends it through DateUtil.parse
				// with both formats, and a matching one quotes the text unchanged.
				if (formBean.getPreference("formDatePreferedFormat") == null)
					return toSqlString(DateUtil.parseDate2(
									request.getParameter(rsMeta
											.getColumnName(columnIndex)),
									DhtmlUtil
											.getMessage("defaultDateFormat")));

				else if (!formBean.getPreference("formDatePreferedFormat")
						.equals(
								DhtmlUtil
										.getMessage("defaultDateFormat")))
					return toSqlString(DateUtil.parse(
									request.getParameter(rsMeta
											.getColumnName(columnIndex)),
									DhtmlUtil
											.getMessage("defaultDateFormat"),
									formBean
											.getPreference("formDatePreferedFormat")));
				else
					return toSqlString(request.getParameter(rsMeta
									.getColumnName(columnIndex)));
			} else
				return null;
		}

		case Types.BIT: {

			// A missing bit value becomes the literal false rather than null.
			if ((request.getParameter(rsMeta.getColumnName(columnIndex)) != null)
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals(""))
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals("null")))
				return toSqlBoolean(request.getParameter(rsMeta
						.getColumnName(columnIndex)));
			else
				return "false";
		}

		case Types.OTHER:

		case Types.BLOB:

		case Types.CLOB:

		case Types.ARRAY:

		case Types.LONGVARBINARY:
		// Binary, large-object, array, OTHER and any unlisted types are all sent as quoted
		// strings.
		default: {

			if ((request.getParameter(rsMeta.getColumnName(columnIndex)) != null)
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals(""))
					&& (!request.getParameter(rsMeta.getColumnName(columnIndex))
							.equals("null")))
				return toSqlString(request.getParameter(rsMeta
						.getColumnName(columnIndex)));
			else
				return null;
		}
		}
	}

	/**
	 * Doubles each embedded quote, so O'Brien becomes 'O''Brien'. A null value gives 'null'
	 * through String.valueOf.
	 */
	private String toSqlString(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private String toSqlNumber(String value) {
		String trimmed = value.trim();
		// Constructed only as a check: BigDecimal throws NumberFormatException for text such as
		// 12a, so only decimal text is returned, e.g. "12.5" from " 12.5 ".
		new BigDecimal(trimmed);
		return trimmed;
	}

	/**
	 * Accepts true or false in any letter case, trimmed. Anything else must be numeric, such as 1,
	 * or toSqlNumber throws.
	 */
	private String toSqlBoolean(String value) {
		if (value.trim().equalsIgnoreCase("true")
				|| value.trim().equalsIgnoreCase("false"))
			return value.trim();
		return toSqlNumber(value);
	}

	public void save(String method) throws Exception {

		// Any method code other than edt, ins or del does nothing.
		if (method.equals("edt"))
			update();
		else if (method.equals("ins"))
			insert();
		else if (method.equals("del"))
			delete();
	}

	public void update() throws Exception {

		try {
			PreparedStatement st = dataManager.getDb().getConnection()
					.prepareStatement(getUpdateStatement());
			st.executeUpdate();
			st.close();
			dataManager.getDb().close();
		} catch (Exception e) {
			// The failure is printed and then rethrown unchanged, so the caller still receives it.
			e.printStackTrace();
			throw e;
		}

	}

	public void insert() throws Exception {
		PreparedStatement st = dataManager.getDb().getConnection()
				.prepareStatement(getInsertStatement());
		st.executeUpdate();
		st.close();
		dataManager.getDb().close();
	}

	public void delete() throws Exception {
		PreparedStatement st = dataManager.getDb().getConnection()
				.prepareStatement(getDeleteStatement());
		st.executeUpdate();
		st.close();
		dataManager.getDb().close();
	}
}
