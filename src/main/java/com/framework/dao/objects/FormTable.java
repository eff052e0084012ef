package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Tabla de un formulario y la base de datos donde esta
 */

public class FormTable implements Serializable {
	private String table;
	private String form;
	private String database;

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}
}
