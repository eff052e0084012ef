/*
 * Plain, non-Serializable holder of one entry of a table's primary key: the key name, the column
 * name, a short keySeq, the schema and the table name.
 */
package com.framework.data;

/**
 * Columna de la llave primaria de una tabla
 */
public class PrimaryKey {
	private String name;
	private String columnName;
	/**
	 * Unlike the other fields it is a primitive short, so it reads 0 until set rather than null.
	 */
	private short keySeq;
	private String schema;
	private String tableName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public short getKeySeq() {
		return keySeq;
	}

	public void setKeySeq(short keySeq) {
		this.keySeq = keySeq;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
