/*
 * Builds Report objects for a module and stores them by id in reportsHash. Each report gathers its
 * parameters and dimensions from queries defined here, plus preferences, actions, options and
 * links from the CommonLoader getters, which read the report_* tables because type is "report". No
 * per-report try is used, so any failing lookup ends the load and propagates the exception, while
 * reports stored before the failure stay in reportsHash.
 */
package com.framework.core.loader;

import com.framework.dao.objects.Dimension;
import com.framework.dao.objects.Report;
import com.framework.dao.objects.ReportParameters;
import com.framework.data.DatabaseInstanceInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class ReportObjectLoader extends CommonLoader {

	/**
	 * Report id to Report. It grows across modules, and a repeated id replaces the earlier entry.
	 */
	public Hashtable reportsHash = new Hashtable();

	public ReportObjectLoader(DatabaseInstanceInterface db) {
		this.systemDb = db;
		// Selects the report_* tables and the report column for the inherited getters.
		this.type = "report";
	}

	public void getObjects(String module) throws Exception {
		getReports(module);
	}

	public void getReports(String module) throws Exception {
		// Joins module_reports.report to reports.id to pick the reports listed for the module.
		String stQuery = "select reports.* from module_reports, reports where module_reports.module=? and module_reports.report=reports.id";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, module);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			Report report = new Report();
			report.setId(rs.getString("id"));
			report.setDbName(rs.getString("dbName"));
			report.setDisplayName(rs.getString("display_name"));
			report.setQuery(rs.getString("query"));
			report.setPreferences(getPreferences(report.getId()));
			report.setParameters(getParameters(report.getId()));
			report.setActions(getActions(report.getId()));
			report.setOptions(getOptions(report.getId()));
			report.setLinks(getLinks(report.getId()));
			report.setDimensions(getDimensions(report.getId()));
			// Stored only after all six lookups have succeeded for this report.
			reportsHash.put(report.getId(), report);
		}
		rs.close();
		systemDb.getConnection().close();
	}

	/**
	 * Returns null if no report with that id has been loaded.
	 */
	public Report getReport(String reportName) {
		return (Report) this.reportsHash.get(reportName);
	}

	public Hashtable getParameters(String reportName) throws Exception {
		String stQuery = "select * from report_parameters where report=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(stQuery);
		ps.setString(1, reportName);
		ResultSet rs = ps.executeQuery();
		Hashtable parameters = new Hashtable();
		while (rs.next()) {
			ReportParameters parameter = new ReportParameters();
			parameter.setName(rs.getString("name"));
			parameter.setReport(rs.getString("report"));
			parameter.setRequest_name(rs.getString("request_name"));
			parameter.setType(rs.getString("type"));
			// ResultSet.getInt returns 0 when number is SQL NULL.
			parameter.setNumber(rs.getInt("number"));
			parameter.setLabel(rs.getString("label"));
			parameter.setDataset(rs.getString("dataset"));
			// Keyed by parameter name; duplicates keep the last row.
			parameters.put(rs.getString("name"), parameter);
		}
		rs.close();
		return parameters;
	}

	public Hashtable getDimensions(String reportName) throws Exception {
		String stQuery = "";
		// Only name, value, table and type come from dimensions. The columns columnsAdded,
		// condition and group, and the dimension key, must come from report_dimensions.*.
		stQuery = "select report_dimensions.*, dimensions.name, dimensions.value,dimensions.table, dimensions.type from report_dimensions, dimensions where report=? and report_dimensions.dimension=dimensions.dimension";

		PreparedStatement ps = systemDb.getConnection().prepareStatement(stQuery);
		ps.setString(1, reportName);
		ResultSet rs = ps.executeQuery();
		Hashtable dimensions = new Hashtable();
		while (rs.next()) {
			Dimension dimension = new Dimension();
			dimension.setDimension(rs.getString("dimension"));
			dimension.setName(rs.getString("name"));
			dimension.setValue(rs.getString("value"));
			dimension.setTable(rs.getString("table"));
			dimension.setColumnsAdded(rs.getString("columnsAdded"));
			dimension.setCondition(rs.getString("condition"));
			dimension.setType(rs.getString("type"));
			dimension.setGroup(rs.getString("group"));
			// Keyed by dimension id, so one report cannot hold the same dimension twice.
			dimensions.put(rs.getString("dimension"), dimension);
		}
		rs.close();
		return dimensions;
	}
}
