/*
 * Serializable holder of one per-record option of a form or report: a label, a name, a url, an
 * icon and a target. These are five strings that start null and are only stored and returned,
 * never combined or checked here.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Opcion por registro de un formulario o reporte
 */

public class Option implements Serializable {
	private String label;
	private String name;
	private String url;
	private String icon;
	private String target;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
