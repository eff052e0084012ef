/*
 * Builds and runs the query of a configured report for the current HTTP request. The constructor
 * resolves and connects the report's database. reloadData then runs either the plain query or the
 * statement from getStatement. When dimension filtering is requested, getStatement rewrites the
 * query through addDimension, binds the dimension values first and the report parameters after
 * them, and records hidden inputs in global_params. getOrder swaps the trailing ORDER BY for the
 * user's checked column and direction, while getDataSet and getDimensions read lookup lists.
 */
package com.framework.view.data;

import com.framework.core.Loader;
import com.framework.dao.objects.Dimension;
import com.framework.dao.objects.Report;
import com.framework.dao.objects.ReportParameters;
import com.framework.data.impl.DataImpl;
import com.framework.data.impl.MapResultSetToObject;
import com.framework.exception.MappingException;
import com.framework.util.DateUtil;
import com.framework.util.DhtmlUtil;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class ReportSqlBuilder extends DataManager {
	Report report = null;

	/**
	 * Hidden HTML inputs, one per report parameter, rebuilt on each getStatement call.
	 */
	String global_params = "";

	/**
	 * Set when a request sends filterByDimensions=true. reloadData never turns it back to false,
	 * so later reloads keep using the dimension query unless setHasDimensions is called.
	 */
	boolean hasDimensions = false;

	/**
	 * Dimensions applied by the latest rewrite, in the order their request values are bound to
	 * statement indexes 1..n.
	 */
	Vector defDimensions = new Vector();

	public ReportSqlBuilder(Report report, HttpServletRequest request)
			throws Exception {
		this.report = report;
		this.setRequest(request);
		// The check runs before any getter of the report is called, so a missing definition fails
		// with MappingException rather than a NullPointerException.
		if (report == null) {
			throw new MappingException(
					"No se ha encontrado la definicion del reporte, revise la paremetrización");
		}
		db = Loader.getRef(request).getDatabaseInstance(
				report.getDbName().trim());
		if (db == null) {
			throw new MappingException(
					"No se han encontrado fuentes de datos asociadas al reporte, revise la paremetrización");
		}
		// Connected here because getStatement, getDataSet and getDimensions take their statements
		// from this connection.
		db.connect();
		data = new DataImpl(report.getQuery(), db);
	}

	public void getDataObjects() throws Exception {
		data = new DataImpl(report.getQuery(), db);
		reloadData();
	}

	public void reloadData() throws Exception {
		if (request.getParameter("filterByDimensions") != null
				&& request.getParameter("filterByDimensions").equals("true")) {
			hasDimensions = true;
			// Cleared so that dimensions from an earlier request cannot shift the parameter
			// indexes.
			defDimensions.clear();
		}

		// A report with no parameters and no dimension filtering is run through the Data object's
		// own query. Every other case needs the prepared statement with bound values.
		if (report.getParameters().size() == 0 && !hasDimensions) {
			data.getData();
		} else {
			data.getData(getStatement());
		}
		this.resultSet = data.getResultSet();

		data.getCount();
	}

	public String getDimensionsQuery() {
		// the dimensions are taken again from this request
		defDimensions.clear();
		// A dimension whose request value is "*" is left unfiltered. Hashtable keys come in the
		// table's internal order, not the configured one, and that order also fixes the binding
		// order in defDimensions.
		String sql = report.getQuery();
		Enumeration e = report.getDimensions().keys();
		while (e.hasMoreElements()) {
			String dimension = (String) e.nextElement();
			if (request.getParameter(dimension) != null
					&& !request.getParameter(dimension).equals("*")) {
				sql = addDimension(sql, (Dimension) report.getDimensions()
						.get(dimension));
			}
		}
		return sql;
	}

	public String addDimension(String sql, Dimension dimension) {
		// the keywords are found whatever their case; an added where or group by goes before
		// the order by
		int orderIndex = orderByIndex(sql);
		String order = orderIndex > -1 ? " " + sql.substring(orderIndex) : "";
		sql = orderIndex > -1 ? sql.substring(0, orderIndex) : sql;
		if (dimension.getColumnsAdded() != null
				&& !dimension.getColumnsAdded().trim().equals("")) {
			// quoteReplacement keeps any $ and backslashes in the configured text literal in
			// replaceFirst.
			sql = sql.replaceFirst("(?i)select", Matcher.quoteReplacement("select "
					+ dimension.getColumnsAdded() + ","));
		}
		// The new condition goes right after the first where and is joined with AND, so the
		// existing conditions still apply.
		if (sql.toLowerCase().indexOf("where") > -1) {
			sql = sql.replaceFirst("(?i)where", Matcher.quoteReplacement("where "
					+ dimension.getCondition() + " AND "));
		} else {
			sql = sql + " where " + dimension.getCondition();
		}
		// A non-null group is put in front of an existing GROUP BY list. Only a non-blank group
		// starts a new GROUP BY clause.
		if (dimension.getGroup() != null && sql.toLowerCase().indexOf("group by") > -1) {
			sql = sql.replaceFirst("(?i)group by", Matcher.quoteReplacement("group by "
					+ dimension.getGroup() + ","));
		} else if (dimension.getGroup() != null
				&& !dimension.getGroup().trim().equals("")) {
			sql = sql + " group by " + dimension.getGroup();
		}
		// Recorded so that getStatement binds this dimension's value in the same sequence.
		defDimensions.add(dimension);
		return sql + order;
	}

	public PreparedStatement getStatement() throws Exception {
		PreparedStatement st = null;
		String sql = "";
		if (hasDimensions) { // dimension query
			sql = getDimensionsQuery();
			if (request.getParameter("orderUser") != null
					&& request.getParameter("orderUser").equals("true")) {
				sql = this.getOrder(sql);
			}
			st = db.getConnection().prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// complete the custom stuff
			for (int i = 0; i < defDimensions.size(); i++) {
				Dimension dimension = (Dimension) defDimensions.elementAt(i);
				System.out.println(request.getParameter(dimension
						.getDimension()));
				// Dimension values take indexes 1..n in defDimensions order, each read from the
				// request parameter named by the dimension.
				setFieldValue(st, request.getParameter(dimension
						.getDimension()), dimension.getType(), (i + 1));
			}
		} else { // no dimensions
			sql = report.getQuery();
			if (request.getParameter("orderUser") != null
					&& request.getParameter("orderUser").equals("true")) {
				sql = this.getOrder(sql);
			}
			st = db.getConnection().prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		}

		//complete the default stuff
		Enumeration e = report.getParameters().keys();
		// Rebuilt from scratch, so it reflects only the latest statement.
		global_params = "";

		while (e.hasMoreElements()) {

			ReportParameters parameter = (ReportParameters) report
					.getParameters().get((String) e.nextElement());

			// When the request lacks the parameter, escapeHtml returns null, and string
			// concatenation writes it as the text null.
			global_params = global_params + "<input type='hidden' value='"
					+ escapeHtml(request.getParameter(parameter.getRequest_name() + "Param"))
					+ "' name='" + parameter.getRequest_name() + "Param" + "'>";

			// Report parameters are shifted past the dimension placeholders: with two dimensions,
			// parameter number 1 binds to index 3. The request value wins and the session
			// attribute of the same name is the fallback. With neither, that index is left
			// unbound.
			if (request.getParameter(parameter.getRequest_name() + "Param") != null) {

				setFieldValue(st,
					request.getParameter(parameter
								.getRequest_name()
								+ "Param"), parameter.getType(),
						defDimensions.size() + parameter.getNumber());
			} else {
				if (request.getSession().getAttribute(
						parameter.getRequest_name() + "Param") != null) {

					setFieldValue(st,
							(String) request.getSession()
									.getAttribute(
											parameter.getRequest_name()
													+ "Param"),
							parameter.getType(), defDimensions.size()
									+ parameter.getNumber());
				}
			}
		}

		return st;

	}

	// escapes a request value written into an HTML attribute
	private static String escapeHtml(String value) {
		// The ampersand is replaced first so that the & of the entities added afterwards is not
		// escaped again.
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&#39;")
				.replace("\"", "&quot;");
	}

	public PreparedStatement setFieldValue(PreparedStatement st,
			String requestValue, String typeStrg, int number) throws Exception {
		// Binds SQL NULL and returns null for an empty numeric, date or dateNoHour value, and
		// returns the statement otherwise. getStatement ignores the result. A numeric text that is
		// not an integer throws NumberFormatException.
		if (typeStrg.equals("numeric")) {
			if (requestValue != null && !requestValue.equals("")
					&& !(requestValue.equals("null"))) {
				st.setInt(number, Integer.parseInt(requestValue));
			} else {
				st.setNull(number, Types.INTEGER);
				return null;
			}
		} else if (typeStrg.equals("date")) {
			if (requestValue != null && !requestValue.equals("")) {
				// A value equal to the defaultDateFormat message is the unfilled date field, so
				// NULL is bound.
				if (!requestValue.equals(DhtmlUtil
						.getMessage("defaultDateFormat"))) {
					Date time = new Date(DateUtil.parse2Long(requestValue, DhtmlUtil
							.getMessage("defaultDateFormat"), (String) report
							.getPreference("formDatePreferedFormat")));
					st.setDate(number, time);
				} else {
					// the field still shows the format: no date was given
					st.setDate(number, null);
				}
			} else {
				st.setDate(number, null);
				return null;

			}
		} else if (typeStrg.equals("dateNoHour")) {
			if (requestValue != null && !requestValue.equals("")) {
				// Only the text before the first space is kept and six zeros are appended, so the
				// value is read as midnight with the MM/dd/yyyyHHmmss pattern.
				requestValue = requestValue.indexOf(" ") > -1 ? requestValue
						.substring(0, requestValue.indexOf(" ")) : requestValue;
				Timestamp time = new Timestamp(DateUtil.parse2Long(
						requestValue + "000000", "MM/dd/yyyyHHmmss",
						"yyyyMMddHHmmss"));
				st.setTimestamp(number, time);
			} else {
				st.setDate(number, null);
				return null;
			}
		} else if (typeStrg.equals("boolean")) {
			if (requestValue != null && !requestValue.equals("")
					&& !(requestValue.equals("null"))) {
				st.setBoolean(number, Boolean.parseBoolean(requestValue));
			} else {
				// An empty boolean binds false, not NULL.
				st.setBoolean(number, false);
			}
		} else {
			if (requestValue != null && !requestValue.equals("")
					&& !(requestValue.equals("null"))) {
				st.setString(number, requestValue);
			} else {
				st.setString(number, null);
			}
		}
		return st;
	}

	// maps the first column to the second one, or to itself when the select
	// does not have exactly two columns
	public HashMap getDataSet(String sql) throws SQLException,
			Exception {
		// Closing the statement through try-with-resources also closes its result set. When a
		// first-column value repeats, the last row read wins.
		try (PreparedStatement st = db.getConnection().prepareStatement(sql,
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {

			ResultSet rs = st.executeQuery();
			HashMap values = new HashMap();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				if (meta.getColumnCount() == 2)
					values.put(rs.getString(1), rs.getString(2));
				else
					values.put(rs.getString(1), rs.getString(1));
			}
			return values;
		}
	}

	public Hashtable getDimensions() throws SQLException, Exception {
		Enumeration e = report.getDimensions().keys();
		Hashtable dimensions = new Hashtable();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			Dimension dimension = (Dimension) report.getDimensions().get(name);
			// Each lookup query aliases the dimension's name and value columns and sorts by name.
			// The rows are stored under getDimension(), so two dimensions with the same key keep
			// only the one read last.
			String sql = "select " + dimension.getName() + " as name,"
					+ dimension.getValue() + " as value from "
					+ dimension.getTable() + " order by name";
			Hashtable rows;
			try (PreparedStatement st = db.getConnection().prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY)) {

				ResultSet rs = st.executeQuery();
				rows = MapResultSetToObject.getHashTable(rs);
				rs.close();
			}
			dimensions.put(dimension.getDimension(), rows);
		}
		return dimensions;
	}

	public String getOrder(String sql) {
		String column = request.getParameter("orderCurrent");
		String sense = request.getParameter("orderSense");
		// only a plain column name and a sort direction may reach the query
		if (column == null || sense == null || !column.matches("[\\w.]+")
				|| !sense.matches("(?i)asc|desc")) {
			return sql;
		}
		int orderIndex = orderByIndex(sql);
		String temp = orderIndex > -1 ? sql.substring(0, orderIndex) : sql + " ";
		temp += "ORDER BY " + column + " " + sense;
		return temp;
	}

	// position of the last ORDER BY of the query, whatever its case, or -1
	private static int orderByIndex(String sql) {
		// The last match is kept, so an ORDER BY inside an earlier subquery is passed over in
		// favour of the outer one. The \b anchors stop matches inside longer words.
		Matcher orderBy = Pattern.compile("(?i)\\border\\s+by\\b").matcher(sql);
		int orderIndex = -1;
		while (orderBy.find())
			orderIndex = orderBy.start();
		return orderIndex;
	}

	public String getGlobal_params() {
		return global_params;
	}

	public void setGlobal_params(String global_params) {
		this.global_params = global_params;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public boolean isHasDimensions() {
		return hasDimensions;
	}

	public void setHasDimensions(boolean hasDimensions) {
		this.hasDimensions = hasDimensions;
	}

}
