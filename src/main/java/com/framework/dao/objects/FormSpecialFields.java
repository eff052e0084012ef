/*
 * Serializable holder linking a form and one of its fields to a reason string. The class comment
 * lists hidden, readonly or ignored, and the test module stores hidden for clientesOcultos and
 * nombre.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Campo especial de un formulario (hidden, readonly o ignored)
 */

public class FormSpecialFields implements Serializable {
	private String form;
	private String field;
	private String reason;

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
