/*
 * Serializable holder of eight strings describing one filter dimension of a report: a dimension, a
 * name, a value, a table, added columns, a condition, a type and a group. Every field starts null
 * and is only set and read through its own accessor pair, with no validation, defaults or link
 * between fields.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Dimension por la que se puede filtrar un reporte
 */

public class Dimension implements Serializable {
	private String dimension;
	private String name;
	private String value;
	private String table;
	private String columnsAdded;
	private String condition;
	private String type;
	private String group;

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getColumnsAdded() {
		return columnsAdded;
	}

	public void setColumnsAdded(String columnsAdded) {
		this.columnsAdded = columnsAdded;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
