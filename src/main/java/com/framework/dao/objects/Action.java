/*
 * Serializable holder of three strings: form, label and name. Each has its own getter and setter
 * and stays null until set, and nothing here checks or links the values.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Accion de un formulario o reporte
 */

public class Action implements Serializable {
	private String form;
	private String label;
	private String name;

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
