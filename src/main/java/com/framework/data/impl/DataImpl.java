/*
 * Runs one stored SQL query against a DatabaseInstance and records which result columns are
 * primary keys. The constructor connects, and getData executes the query, either as a scrollable
 * read-only statement or as a caller-built statement. It then fills keys with one entry per source
 * table, holding that table's primary-key column names. isKey and getSelectWhere read only that
 * map, so getData must run before them.
 */
package com.framework.data.impl;

import com.framework.data.Data;
import com.framework.data.DatabaseInstance;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Hashtable;

public class DataImpl implements Data {
	
	ResultSet rs;
	String statement;
	DatabaseInstance database;
	int numRows;
	/**
	 * Maps catalog + schema + table name, joined with no separator, to a Hashtable keyed by
	 * primary-key column name; only the inner keys are ever read, not the stored values.
	 */
	Hashtable keys = new Hashtable();
	/**
	 * Constructor, crea la instancia de data
	 * */
	public DataImpl(String sql, DatabaseInstance database) throws Exception {
		super();
		this.database = database;
		
		database.connect();
		statement = sql;
	}
	
	/*Obtiene los datos con el statement asociado*/
	public boolean getData() throws Exception{
		// A scroll-insensitive result set lets getCount jump to the last row and back.
		PreparedStatement st = database.connection.prepareStatement(this.statement, ResultSet.TYPE_SCROLL_INSENSITIVE,
		        ResultSet.CONCUR_READ_ONLY);
		rs = st.executeQuery();
		// Keys must be loaded here because isKey and getSelectWhere never query the database
		// themselves.
		getPrimaryKeys();
		return true;
	}
	
	public boolean getData(PreparedStatement st) throws Exception{
		rs = st.executeQuery();
		getPrimaryKeys();
		return true;
	}
	
	/**
	 * Needs a scrollable result set such as the one getData() prepares, and leaves the cursor
	 * before the first row so a next() loop starts at the top.
	 */
	public boolean getCount() throws Exception{
		rs.last();
		// On the last row getRow is the row count, e.g. 3 for three rows; with no rows last()
		// finds nothing and getRow gives 0.
		numRows= rs.getRow();
		rs.beforeFirst();
		return true;
	}
	
	
	/*Obtienes los metadatos de la base de datos*/
	public DatabaseMetaData getDatabaseMetaData() {
		try {
			return database.connection.getMetaData();
		} catch (Exception e) {
			System.out.println("Error: " + e);
			// Prints the error and yields null rather than throwing.
			return null;
		}
	}
	
	/*Obtiene los metadatos de un resulset
	 * @see com.framework.data.Data#getResultSetMetaData()
	 */
	public ResultSetMetaData getResultSetMetaData() throws Exception{
		return rs.getMetaData();
	}
	
	public void getPrimaryKeys() throws Exception{
		// JDBC columns are 1-based, hence j + 1; a table already in keys is skipped, so each table
		// is queried once even when several columns come from it.
		for (int j = 0; j < getResultSetMetaData().getColumnCount(); j++) {
			if (!keys.containsKey(getResultSetMetaData().getCatalogName(
					j + 1)
					+ getResultSetMetaData().getSchemaName(j + 1)
					+ getResultSetMetaData().getTableName(j + 1))) {
				// an empty catalog or schema means "none" to the driver, so it is sent as null (any)
				ResultSet columnsKeys = getDatabaseMetaData().getPrimaryKeys(
						emptyToNull(getResultSetMetaData().getCatalogName(j + 1)),
						emptyToNull(getResultSetMetaData().getSchemaName(j + 1)), getResultSetMetaData().getTableName(j + 1));
				Hashtable tableKeys = new Hashtable();
				while (columnsKeys.next()) {
					// Column 4 of a DatabaseMetaData.getPrimaryKeys row is COLUMN_NAME.
					tableKeys.put(columnsKeys.getString(4), columnsKeys);
				}
				// Example: catalog "", schema "sales", table "orders" gives the key "salesorders".
				keys.put(getResultSetMetaData().getCatalogName(j + 1)
						+ getResultSetMetaData().getSchemaName(j + 1)
						+ getResultSetMetaData().getTableName(j + 1), tableKeys);
			}
		}
	}
	
	private static String emptyToNull(String name) {
		return name == null || name.equals("") ? null : name;
	}
	
	/**
	 * numColumn is 1-based; a column whose table has no entry in keys counts as not a key.
	 */
	public boolean isKey(int numColumn) throws Exception{
		if (keys.containsKey(getResultSetMetaData().getCatalogName(
				numColumn)
				+ getResultSetMetaData().getSchemaName(numColumn)
				+ getResultSetMetaData().getTableName(numColumn))) {
			Hashtable tempKeys = (Hashtable) keys.get(getResultSetMetaData()
					.getCatalogName(numColumn)
					+ getResultSetMetaData().getSchemaName(numColumn)
					+ getResultSetMetaData().getTableName(numColumn));
			if (tempKeys.containsKey(getResultSetMetaData()
					.getColumnName(numColumn))) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Joins each key column as "col=?" with AND, e.g. "select id, name from t" with key id gives
	 * "select id, name from t WHERE id=?".
	 */
	public String getSelectWhere() throws Exception{
		String selectWhere= "";
		for(int j = 0; j < getResultSetMetaData().getColumnCount(); j++){
			if(isKey(j+1)){
				if(!selectWhere.equals("")){
					selectWhere += " AND ";
				}
				selectWhere += getResultSetMetaData().getColumnName(j+1) + "=?";
			}
		}
		return this.statement + " WHERE " + selectWhere;
	} 
	
	public Object insertRow(){
		
		return null;
	}
	
	/*Metodos de acceso*/
	
	
	public Hashtable getKeys() {
		return keys;
	}

	public void setKeys(Hashtable keys) {
		this.keys = keys;
	}

	public ResultSet getResultSet() {
		return rs;
	}

	public void setRs(ResultSet rs) {
		this.rs = rs;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}
	
}
