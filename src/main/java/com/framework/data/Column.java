/*
 * Plain holder of one table column's description: name, length, decimal digits, type name and
 * number, remarks and a nullable flag. Unlike the dao objects, it is not Serializable.
 */
package com.framework.data;

/**
 * Columna de una tabla, leida de los metadatos de la base de datos
 */
public class Column {
	private String name;
	/**
	 * length, decimal and typeNumber are ints and nullable is a boolean. An unset column therefore
	 * reads as 0, 0, 0 and not nullable, rather than as unknown.
	 */
	private int length;
	private int decimal;
	private String type;
	private int typeNumber;
	private String remarks;
	private boolean nullable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTypeNumber() {
		return typeNumber;
	}

	public void setTypeNumber(int typeNumber) {
		this.typeNumber = typeNumber;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
}
