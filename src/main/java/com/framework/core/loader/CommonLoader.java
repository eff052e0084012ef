/*
 * Loads the per-form or per-report settings kept in the system database: the owning module,
 * preferences, actions, options and links. Each getter runs one parameterised query and returns a
 * Hashtable keyed by a name column. The field type must hold "form" or "report" before any call,
 * because that word is spliced into both the table name and the filter column. Except for
 * getModuleName, each getter closes the connection returned by getConnection once its rows are
 * read.
 */
package com.framework.core.loader;

import com.framework.dao.objects.Action;
import com.framework.dao.objects.ObjectPreference;
import com.framework.dao.objects.Option;
import com.framework.dao.objects.Preference;
import com.framework.dao.objects.ReportPreference;
import com.framework.data.DatabaseInstanceInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class CommonLoader {
	/**
	 * System database that every query reads. A subclass constructor or setSystemDb must set it
	 * before any getter runs.
	 */
	DatabaseInstanceInterface systemDb = null;
	/**
	 * Either "form" or "report", set by the subclass constructor. It is used as the table prefix
	 * and as the name of the filter column.
	 */
	String type;

	public String getModuleName(String formId) throws Exception {
		// With type "form" this builds "select module from module_forms where form=?", and with
		// "report" it builds module_reports and report=?. Only the first row is read, and null is
		// returned when no row matches.
		String stQuery = "select module from module_" + this.type + "s where "
				+ ((type.equals("report")) ? "report" : "form") + "=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, formId);
		ResultSet rs = ps.executeQuery();
		String module = null;
		if (rs.next()) {
			module = rs.getString("module");
		}
		rs.close();
		return module;
	}

	public Hashtable getPreferences(String formId) throws Exception {
		String stQuery = "select * from " + this.type + "_preferences where "
				+ this.type + "=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, formId);
		ResultSet rs = ps.executeQuery();
		Hashtable preferences = new Hashtable();
		while (rs.next()) {
			Preference preference = null;

			// Any type other than "form" produces a ReportPreference that reads the "report"
			// column.
			if (this.type.equals("form")) {
				preference = new ObjectPreference();
				((ObjectPreference) preference).setForm(rs.getString("form"));
			} else {

				preference = new ReportPreference();
				((ReportPreference) preference).setReport(rs
						.getString("report"));
			}
			preference.setPreference(rs.getString("preference"));
			preference.setValue(rs.getString("value"));
			// Rows are keyed by preference name, so a later row with the same name replaces an
			// earlier one.
			preferences.put(preference.getPreference(), preference);
		}
		rs.close();
		systemDb.getConnection().close();
		return preferences;
	}

	public Hashtable getActions(String formId) throws Exception {
		String stQuery = "select * from " + this.type + "_actions where " + this.type
				+ "=?";

		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, formId);
		ResultSet rs = ps.executeQuery();
		Hashtable actions = new Hashtable();
		while (rs.next()) {
			Action action = new Action();
			// The owner column has the same name as the type, so it reads "form" or "report".
			action.setForm(rs.getString(this.type));
			action.setLabel(rs.getString("label"));
			action.setName(rs.getString("name"));
			// Keyed by action name; duplicate names keep the last row read.
			actions.put(action.getName(), action);
		}
		rs.close();
		systemDb.getConnection().close();
		return actions;
	}

	public Hashtable getOptions(String formId) throws Exception {
		String stQuery = "select * from " + this.type + "_options where " + this.type
				+ "=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, formId);
		ResultSet rs = ps.executeQuery();
		Hashtable options = new Hashtable();
		while (rs.next()) {
			Option option = new Option();
			option.setLabel(rs.getString("label"));
			option.setName(rs.getString("name"));
			option.setUrl(rs.getString("url"));
			option.setIcon(rs.getString("icon"));
			option.setTarget(rs.getString("target"));
			// Keyed by option name; duplicate names keep the last row read.
			options.put(option.getName(), option);
		}
		rs.close();
		systemDb.getConnection().close();
		return options;
	}

	public Hashtable getLinks(String formId) throws Exception {
		String stQuery = "select * from " + this.type + "_links where " + this.type
				+ "=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, formId);
		ResultSet rs = ps.executeQuery();
		Hashtable links = new Hashtable();
		while (rs.next()) {
			// Links map the label directly to the url string, with no wrapper object.
			// Hashtable.put throws NullPointerException if either column is null.
			links.put(rs.getString("label"), rs.getString("url"));
		}
		rs.close();
		systemDb.getConnection().close();
		return links;
	}

	public DatabaseInstanceInterface getSystemDb() {
		return systemDb;
	}

	public void setSystemDb(DatabaseInstanceInterface systemDb) {
		this.systemDb = systemDb;
	}
}
