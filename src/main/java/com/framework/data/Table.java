package com.framework.data;

import java.util.Hashtable;

public class Table {

	private String dataBase;

	private String schema;

	private String name;

	private String type;

	private Hashtable columns = new Hashtable();

	private Hashtable primaryKeys = new Hashtable();

	private Hashtable importedForeignKeys = new Hashtable();

	private Hashtable exportedForeignKeys = new Hashtable();

	public Table() {}

	/**
	 * @return Returns the columns.
	 */
	public Hashtable getColumns() {
		return columns;
	}

	/**
	 * @param columns
	 *            The columns to set.
	 */
	public void setColumns(Hashtable columns) {
		this.columns = columns;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the primaryKeys.
	 */
	public Hashtable getPrimaryKeys() {
		return primaryKeys;
	}

	/**
	 * @param primaryKeys
	 *            The primaryKeys to set.
	 */
	public void setPrimaryKeys(Hashtable primaryKeys) {
		this.primaryKeys = primaryKeys;
	}

	/**
	 * @return Returns the exportedForeignKeys.
	 */
	public Hashtable getExportedForeignKeys() {
		return exportedForeignKeys;
	}

	/**
	 * @param exportedForeignKeys
	 *            The exportedForeignKeys to set.
	 */
	public void setExportedForeignKeys(Hashtable exportedForeignKeys) {
		this.exportedForeignKeys = exportedForeignKeys;
	}

	/**
	 * @return Returns the importedForeignKeys.
	 */
	public Hashtable getImportedForeignKeys() {
		return importedForeignKeys;
	}

	/**
	 * @param importedForeignKeys
	 *            The importedForeignKeys to set.
	 */
	public void setImportedForeignKeys(Hashtable importedForeignKeys) {
		this.importedForeignKeys = importedForeignKeys;
	}

	/**
	 * @return Returns the schema.
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * @param schema
	 *            The schema to set.
	 */
	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Returns the dataBase.
	 */
	public String getDataBase() {
		return dataBase;
	}

	/**
	 * @param dataBase
	 *            The dataBase to set.
	 */
	public void setDataBase(String dataBase) {
		this.dataBase = dataBase;
	}
}
