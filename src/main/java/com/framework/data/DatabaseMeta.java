/*
 * Reads table structure through JDBC DatabaseMetaData and caches it as Table objects in a
 * Hashtable keyed by table name. The constructor takes the metadata from the instance's current
 * connection, so that connection must already be open. getInfo looks up matching tables and passes
 * each one to loadTable, which fills a Table from getTableColumns, getForeignKeys in both
 * directions and getPrimaryKeys. Failures go to ExceptionHandle and come back as false or null;
 * the two static helpers map type codes to names.
 */
package com.framework.data;

import com.framework.dao.objects.DatabaseMappings;
import com.framework.error.ExceptionHandle;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

public class DatabaseMeta {
	// Variable donde guardaremos el objecto para obtener las propiedades de la base de datos
	private DatabaseMetaData dbInfo = null;

	/**
	 * Cache of Table objects by name. Besides being filled by loadTable, it also decides which
	 * tables a '%' call to getInfo reloads.
	 */
	private Hashtable databaseTables = new Hashtable();

	public DatabaseInstanceInterface database = null;

	public DatabaseMappings databaseMapping = null;

	String tab[] = null;

	public DatabaseMeta(DatabaseInstanceInterface database) throws Exception {
		this.database = database;
		databaseMapping = database.getDatabase();
		dbInfo = database.getConnection().getMetaData();
		// The table-type filter that getInfo uses only for Oracle.
		tab = new String[1];
		tab[0] = "TABLE";
	}

	public boolean getDatabaseConection() throws Exception {
		if (database.getConnection().isClosed())
			return false;
		else
			return true;

	}

	// Método que se encarga de obtener las propiedades de las tablas de la base de datos
	public boolean getInfo(String tablename) {
		ResultSet cursorTables = null;

		try {
			// Oracle is asked only for the TABLE type. Other databases pass null, which JDBC
			// treats as all table types, views included.
			if (databaseMapping.getType().equals("Oracle")) {
				cursorTables = dbInfo.getTables(null, databaseMapping.getSchema(),
						tablename, tab);
			} else {
				cursorTables = dbInfo.getTables(null, databaseMapping.getSchema(),
						tablename, null);
			}
		} catch (Exception e) {
			ExceptionHandle.handleException(
					e,
					"Error al obtener las tablas de la base de datos: "
					+ databaseMapping.getAlias());
			return false;
		}

		try {
			while (cursorTables.next()) {
				// With the '%' pattern only tables already in the cache are reloaded. For example,
				// if the cache holds CUSTOMERS, a '%' call refreshes CUSTOMERS and skips every
				// other table. A specific name loads every match, whether or not it is cached.
				if (tablename.equals("%")
						&& (!databaseTables.containsKey(cursorTables.getString(3))))
					continue;

				// Columns 3, 2 and 4 of a getTables row hold the table name, the schema and the
				// table type.
				loadTable(cursorTables.getString(3), cursorTables.getString(2),
						cursorTables.getString(4));
			}

			cursorTables.close();
		} catch (Exception e) {
			ExceptionHandle.handleException(
					e,
					"Error al obtener las propiedades de las tablas de la base de datos: "
					+ databaseMapping.getAlias());
			return false;
		}

		return true;
	}

	public void loadTable(String tablename, String schema, String tipo) {
		Table tableTemp = new Table();
		tableTemp.setName(tablename);
		tableTemp.setSchema(schema);
		tableTemp.setType(tipo);
		tableTemp.setColumns(this.getTableColumns(tablename));
		tableTemp.setExportedForeignKeys(this.getForeignKeys(tablename, false));
		tableTemp.setImportedForeignKeys(this.getForeignKeys(tablename, true));
		tableTemp.setPrimaryKeys(this.getPrimaryKeys(tablename));

		// This replaces any cached Table with the same name, so a reload overwrites the entry.
		databaseTables.put(tablename, tableTemp);
		System.out.println("Tabla: " + tableTemp.getName() + " agregada");
	}

	// Método que se encarga de obtener las propiedades de las columnas de la tabla
	public Hashtable getTableColumns(String tableName) {
		ResultSet tablesColumns = null;
		try {
			tablesColumns = dbInfo.getColumns(null, databaseMapping.getSchema(),
					tableName, "%");
		} catch (Exception e) {
			ExceptionHandle.handleException(e,
					"Error al obtener las columnas de la tabla: " + tableName
					+ " de la base de datos: " + databaseMapping.getAlias());
			return null;
		}
		try {
			Hashtable tempColumns = new Hashtable();
			// Each row is read by getColumns position: 4 is the name, 5 the SQL type code, 6 the
			// type name, 7 the size, 9 the decimal digits, 12 the remarks and 18 the nullability.
			while (tablesColumns.next()) {
				Column tempColumn = new Column();
				tempColumn.setName(tablesColumns.getString(4));
				tempColumn.setLength(tablesColumns.getInt(7));
				tempColumn.setDecimal(tablesColumns.getInt(9));
				tempColumn.setType(tablesColumns.getString(6));
				tempColumn.setTypeNumber(tablesColumns.getInt(5));

				// Empty or missing remarks fall back to the column name.
				if (tablesColumns.getString(12) != null
						&& !tablesColumns.getString(12).equals(""))
					tempColumn.setRemarks(tablesColumns.getString(12));
				else
					tempColumn.setRemarks(tablesColumns.getString(4));

				// Only the exact value YES marks the column nullable. NO, and the empty string
				// that JDBC uses for unknown, both give false.
				if (tablesColumns.getString(18).equals("YES"))
					tempColumn.setNullable(true);
				else
					tempColumn.setNullable(false);

				tempColumns.put(tablesColumns.getString(4), tempColumn);
			}

			tablesColumns.close();
			return tempColumns;
		} catch (Exception e) {
			ExceptionHandle
			.handleException(
					e,
					"Error al obtener las propiedades de las tablas de la base de datos: "
					+ databaseMapping.getAlias());
			return null;
		}
	}

	// Método que se encarga de obtener las llaves primarias de la tabla
	public Hashtable getPrimaryKeys(String tableName) {
		ResultSet columnsKeys = null;
		try {
			columnsKeys = dbInfo.getPrimaryKeys(null, databaseMapping.getSchema(),
					tableName);
		} catch (Exception e) {
			ExceptionHandle.handleException(e,
					"Error al obtener las llaves primarias de la tabla: "
					+ tableName + " de la base de datos: "
					+ databaseMapping.getAlias());
			return null;
		}

		try {
			Hashtable tempKeys = new Hashtable();
			// Rows use getPrimaryKeys positions: 2 is the schema, 3 the table, 4 the column, 5 the
			// sequence within the key and 6 the key name. There is one entry per column, so a
			// composite key gives several entries that share one name.
			while (columnsKeys.next()) {
				PrimaryKey tempKey = new PrimaryKey();
				tempKey.setName(columnsKeys.getString(6));
				tempKey.setColumnName(columnsKeys.getString(4));
				tempKey.setKeySeq(columnsKeys.getShort(5));
				tempKey.setSchema(columnsKeys.getString(2));
				tempKey.setTableName(columnsKeys.getString(3));
				tempKeys.put(columnsKeys.getString(4), tempKey);
			}
			columnsKeys.close();
			return tempKeys;
		} catch (Exception e) {
			ExceptionHandle.handleException(e,
					"Error al obtener las llaves primarias de las tablas de la base de datos: "
					+ databaseMapping.getAlias());
			return null;
		}
	}

	// Método que se encarga de obtener las propiedades de las llaves foraneas de la tabla
	public Hashtable getForeignKeys(String tableName, boolean imported) {

		ResultSet columnsForeignKeys = null;
		int resultSetType = 0;

		try {
			if (imported)
				columnsForeignKeys = dbInfo.getImportedKeys(null,
						databaseMapping.getSchema(), tableName);
			else
				columnsForeignKeys = dbInfo.getExportedKeys(null,
						databaseMapping.getSchema(), tableName);
		} catch (Exception e) {
			ExceptionHandle.handleException(e,
					"Error al obtener las llaves f\u00f3raneas de la tabla: "
					+ tableName + " de la base de datos: "
					+ databaseMapping.getAlias() + " ");
			return null;
		}

		try {
			Hashtable tempKeys = new Hashtable();

			try {
				// A scrollable cursor is rewound to before its first row before reading. A
				// RuntimeException here is only printed, and the loop still runs.
				resultSetType = columnsForeignKeys.getType();
				if (resultSetType != ResultSet.TYPE_FORWARD_ONLY)
					columnsForeignKeys.beforeFirst();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			while (columnsForeignKeys.next()) {
				ForeignKey tempKey = new ForeignKey();
				// Positions follow the JDBC key-metadata layout. Positions 2 to 4 are the
				// referenced schema, table and column, and 6 to 8 are the referencing side.
				// Position 9 is the sequence, 10 and 11 are the update and delete rules, and 12
				// and 13 are the foreign and primary key names.
				tempKey.setPkName(columnsForeignKeys.getString(13));
				tempKey.setPkSchemaName(columnsForeignKeys.getString(2));
				tempKey.setPkTableName(columnsForeignKeys.getString(3));
				tempKey.setPkColumnName(columnsForeignKeys.getString(4));
				tempKey.setFkName(columnsForeignKeys.getString(12));
				tempKey.setFkSchemaName(columnsForeignKeys.getString(6));
				tempKey.setFkTableName(columnsForeignKeys.getString(7));
				tempKey.setFkColumnName(columnsForeignKeys.getString(8));
				tempKey.setImported(imported);
				tempKey.setSeq(columnsForeignKeys.getShort(9));
				tempKey.setUpdRule(columnsForeignKeys.getShort(10));
				tempKey.setDelRule(columnsForeignKeys.getShort(11));

				// Imported keys are stored under the local foreign-key column and exported keys
				// under the local primary-key column. A later row for the same column replaces the
				// earlier one; for example, if two tables reference ID, only the last row remains
				// under ID.
				if (imported)
					tempKeys.put(columnsForeignKeys.getString(8), tempKey);
				else
					tempKeys.put(columnsForeignKeys.getString(4), tempKey);
			}

			columnsForeignKeys.close();
			return tempKeys;
		} catch (Exception e) {
			ExceptionHandle.handleException(e,
					"Error al obtener las propiedades de las llaves f\u00f3reaneas de la base de datos: "
					+ databaseMapping.getAlias());
			return null;
		}
	}

	/**
	 * Groups a java.sql.Types code into string, date, numeric or boolean. For example, INTEGER
	 * gives numeric and TIMESTAMP gives date, while VARCHAR is not listed and falls to the
	 * default, string.
	 */
	public static String getPrimitiveType(int type) {
		switch (type) {
		case Types.BLOB:
			return "string";
		case Types.CLOB:
			return "string";
		case Types.DATE:
			return "date";
		case Types.TIME:
			return "date";
		case Types.DOUBLE:
			return "numeric";
		case Types.TINYINT:
			return "numeric";
		case Types.INTEGER:
			return "numeric";
		case Types.BIGINT:
			return "numeric";
		case Types.SMALLINT:
			return "numeric";
		case Types.TIMESTAMP:
			return "date";
		case Types.FLOAT:
			return "numeric";
		case Types.REAL:
			return "numeric";
		case Types.DECIMAL:
			return "numeric";
		case Types.BIT:
			return "boolean";
		case Types.NUMERIC:
			return "numeric";
		case Types.CHAR:
			return "string";
		case Types.LONGVARCHAR:
			return "string";
		default:
			return "string";
		}
	}

	/**
	 * Maps the codes 2, 3, 4 and 5 to class names, and every other int to java.lang.String.
	 */
	public static String getClassOfPrimitiveType(int type) {
		switch (type) {
		case 2:
			return "java.lang.Integer";
		case 3:
			return "java.util.Date";
		case 4:
			return "java.util.Boolean";
		case 5:
			return "java.util.Double";
		default:
			return "java.lang.String";
		}
	}

	/**
	 * @return the databaseTables
	 */
	public Hashtable getDatabaseTables() {
		return databaseTables;
	}

	/**
	 * @param databaseTables
	 *            the databaseTables to set
	 */
	public void setDatabaseTables(Hashtable databaseTables) {
		this.databaseTables = databaseTables;
	}

	/**
	 * @return the dbInfo
	 */
	public DatabaseMetaData getDbInfo() {
		return dbInfo;
	}

	/**
	 * @param dbInfo
	 *            the dbInfo to set
	 */
	public void setDbInfo(DatabaseMetaData dbInfo) {
		this.dbInfo = dbInfo;
	}
}
