/*
 * Builds Form objects for a module from the system tables and stores them by id in formsHash. Each
 * form gathers its init params, tables, special fields, parameters and field labels from queries
 * defined here, plus actions, options, preferences and links from the inherited getters. Setting
 * type to "form" makes those inherited getters read the form_* tables. A failure while building
 * one form is printed and that form is skipped, so the rest of the module still loads.
 */
package com.framework.core.loader;

import com.framework.dao.objects.Form;
import com.framework.dao.objects.FormInitParam;
import com.framework.dao.objects.FormParameters;
import com.framework.dao.objects.FormSpecialFields;
import com.framework.dao.objects.FormTable;
import com.framework.data.DatabaseInstanceInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class FormObjectLoader extends CommonLoader {

	/**
	 * Form id to Form. It grows across modules, and an id loaded again replaces the earlier Form.
	 */
	public Hashtable formsHash = new Hashtable();

	public FormObjectLoader(DatabaseInstanceInterface db) {
		// Must be set so the inherited CommonLoader queries target the form tables and the form
		// column.
		this.type = "form";
		this.systemDb = db;
	}

	public void getObjects(String module) throws Exception {
		getForms(module);
	}

	public void getForms(String module) throws Exception {
		// Joins module_forms.form to forms.id to pick the forms listed for the module.
		String stQuery = "select forms.* from module_forms, forms where module_forms.module=? and module_forms.form=forms.id";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, module);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {

			// The try sits inside the loop. An exception in any lookup below prints a message and
			// moves on to the next row.
			try {
				Form form = new Form();
				form.setId(rs.getString("id"));
				form.setDbName(rs.getString("dbName"));
				form.setDisplayName(rs.getString("display_name"));
				form.setOrder(rs.getString("order"));
				form.setWhere(rs.getString("where"));
				// Each lookup issues its own query, so one form costs about a dozen queries.
				form.setInitParams(getFormInitParams(form.getId()));
				form.setActions(getActions(form.getId()));
				form.setOptions(getOptions(form.getId()));
				form.setPreferences(getPreferences(form.getId()));
				form.setTables(getFormTables(form.getId()));
				// The same table is queried three times, once for each reason value.
				form.setHiddenFields(getSpecialFields(form.getId(), "hidden"));
				form.setReadonlyFields(getSpecialFields(form.getId(), "readonly"));
				form.setIgnoredFields(getSpecialFields(form.getId(), "ignored"));
				form.setParams(getFormParameters(form.getId()));
				form.setLinks(getLinks(form.getId()));
				// Labels are written into the form through addLabel instead of being returned.
				getFieldsLabels(form);
				// Reached only if every lookup above succeeded, so a partly built form is never
				// stored.
				formsHash.put(form.getId(), form);
			} catch (Exception e) {
				System.err.println("Error al cargar en la carga del formulario: " + e.getMessage());
			}
		}
		rs.close();
	}

	public void getFieldsLabels(Form form) throws Exception {
		String stQuery = "select name, label from form_fields_labels where form=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, form.getId());
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			form.addLabel(rs.getString("name"), rs.getString("label"));
		}
		rs.close();
	}

	public Hashtable getFormInitParams(String form) throws Exception {
		String stQuery = "select * from form_init_params where form=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, form);
		ResultSet rs = ps.executeQuery();
		Hashtable initParams = new Hashtable();
		while (rs.next()) {
			FormInitParam initParam = new FormInitParam();
			initParam.setForm(rs.getString("form"));
			initParam.setInitParam(rs.getString("init_param"));
			initParam.setValue(rs.getString("value"));
			// Keyed by init_param name; duplicates keep the last row.
			initParams.put(initParam.getInitParam(), initParam);
		}
		rs.close();
		return initParams;
	}

	public Hashtable getFormTables(String form) throws Exception {
		String stQuery = "select * from form_tables where form=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, form);
		ResultSet rs = ps.executeQuery();
		Hashtable tables = new Hashtable();
		while (rs.next()) {
			FormTable table = new FormTable();
			table.setDatabase(rs.getString("database"));
			table.setForm(rs.getString("form"));
			table.setTable(rs.getString("table"));
			// Keyed by table name within this form.
			tables.put(table.getTable(), table);
		}
		rs.close();
		return tables;
	}

	public Hashtable getFormParameters(String form) throws Exception {
		String stQuery = "select * from form_parameters where form=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, form);
		ResultSet rs = ps.executeQuery();
		Hashtable parameters = new Hashtable();
		while (rs.next()) {
			FormParameters parameter = new FormParameters();
			parameter.setName(rs.getString("name"));
			parameter.setForm(rs.getString("form"));
			parameter.setType(rs.getString("type"));
			parameter.setRequest_name(rs.getString("request_name"));
			parameters.put(parameter.getName(), parameter);
		}
		rs.close();
		return parameters;
	}

	public Hashtable getSpecialFields(String form, String reason) throws Exception {
		// Only the field column is read. The form and reason are taken from the arguments instead.
		String stQuery = "select field from form_special_fields where form=? and reason=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, form);
		ps.setString(2, reason);
		ResultSet rs = ps.executeQuery();
		Hashtable fields = new Hashtable();
		while (rs.next()) {
			FormSpecialFields field = new FormSpecialFields();
			field.setForm(form);
			field.setField(rs.getString("field"));
			field.setReason(reason);
			// Keyed by field name, so a field listed twice for one reason collapses to one entry.
			fields.put(field.getField(), field);
		}
		rs.close();
		return fields;
	}

	/**
	 * Returns null if no form with that id has been loaded.
	 */
	public Form getForm(String formName) {
		return (Form) this.formsHash.get(formName);
	}



	public Hashtable getFormsHash() {
		return formsHash;
	}

	public void setFormsHash(Hashtable formsHash) {
		this.formsHash = formsHash;
	}
}
