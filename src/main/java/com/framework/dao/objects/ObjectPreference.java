/*
 * Serializable name-value preference tied to a form. ReportPreference keeps the same preference
 * and value pair for a report, and both implement Preference, so either can be used where that
 * type is expected.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Preferencia de un formulario
 */

public class ObjectPreference implements Serializable, Preference {
	private String form;
	private String preference;
	private String value;

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getPreference() {
		return preference;
	}

	public void setPreference(String preference) {
		this.preference = preference;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
