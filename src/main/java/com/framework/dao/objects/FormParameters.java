/*
 * Serializable holder of one input parameter of a form: its name, the form, a type string and the
 * request name, all null until set.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Parametro de entrada de un formulario
 */

public class FormParameters implements Serializable {
	private String name;
	private String form;
	private String type;
	/**
	 * The underscore carries into getRequest_name and setRequest_name, so bean introspection sees
	 * the property as request_name.
	 */
	private String request_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRequest_name() {
		return request_name;
	}

	public void setRequest_name(String request_name) {
		this.request_name = request_name;
	}
}
