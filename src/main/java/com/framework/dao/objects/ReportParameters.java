/*
 * Serializable holder of one report parameter: its name, the report, the request name, a type
 * string, an int number, a label and a dataset. The strings stay null and the number stays 0 until
 * set.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Parametro de un reporte
 */

public class ReportParameters implements Serializable {
	private String name;
	private String report;
	/**
	 * As in FormParameters, the underscore stays in the accessor names, so introspection sees
	 * request_name.
	 */
	private String request_name;
	private String type;
	/**
	 * A primitive, so an unset value reads 0. In the test module, pedidosFiltro stores its cliente
	 * and desde parameters with 1 and 2, the order of the two ? placeholders in its query.
	 */
	private int number;
	private String label;
	private String dataset;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getRequest_name() {
		return request_name;
	}

	public void setRequest_name(String request_name) {
		this.request_name = request_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDataset() {
		return dataset;
	}

	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
}
