/*
 * Serializable name-value preference tied to a report rather than a form. It mirrors
 * ObjectPreference field for field and is typed as Preference as well, so callers can handle both
 * alike.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Preferencia de un reporte
 */

public class ReportPreference implements Serializable, Preference {
	private String report;
	private String preference;
	private String value;

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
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
