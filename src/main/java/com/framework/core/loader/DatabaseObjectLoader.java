/*
 * For one module, reads the database mappings linked to it and the form tables stored under each
 * new alias. It then connects to and reads metadata for every alias held. getObjects runs these
 * two steps in that order, because the metadata step takes its table lists from databaseTables,
 * which the first step fills. All four maps are keyed by alias, and nothing clears them, so they
 * accumulate across calls for several modules.
 */
package com.framework.core.loader;

import com.framework.dao.objects.DatabaseMappings;
import com.framework.dao.objects.FormTable;
import com.framework.data.DatabaseInstance;
import com.framework.data.DatabaseInstanceInterface;
import com.framework.data.DatabaseMeta;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

public class DatabaseObjectLoader {
	/**
	 * Connection used for the mapping and table queries, not for the mapped databases themselves.
	 */
	public DatabaseInstanceInterface systemDb = null;
	/**
	 * Alias to DatabaseMappings, read from database_mappings.
	 */
	public Hashtable dbMappings = new Hashtable();
	/**
	 * Alias to the DatabaseInstance built from that alias's mapping.
	 */
	public Hashtable dbInstances = new Hashtable();
	/**
	 * Alias to DatabaseMeta.
	 */
	public Hashtable dbMetas = new Hashtable();
	/**
	 * Alias to a Hashtable that maps table name to FormTable.
	 */
	public Hashtable databaseTables = new Hashtable();

	public DatabaseObjectLoader(DatabaseInstanceInterface db) {
		this.systemDb = db;
	}

	public void getObjects(String module) throws Exception {
		getDatabases(module);
		// Must come after getDatabases so that databaseTables already holds each alias.
		getDatabaseMetaData();
	}

	public void getDatabases(String module) throws Exception {
		// Joins module_databases.database to database_mappings.alias and keeps only the mapping
		// columns.
		String stQuery = "select database_mappings.* from module_databases, database_mappings where module_databases.module=? and module_databases.database=database_mappings.alias";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, module);
		ResultSet rs = ps.executeQuery();

		while (rs.next()) {
			DatabaseMappings databaseObj = new DatabaseMappings();
			// An alias that is already held, from an earlier module or a repeated row, is skipped,
			// so its mapping and table list are not read again.
			if (dbMappings.get(rs.getString("alias")) == null) {
				databaseObj.setAlias(rs.getString("alias"));
				databaseObj.setPassword(rs.getString("password"));
				databaseObj.setSchema(rs.getString("Schema"));
				databaseObj.setType(rs.getString("Type"));
				databaseObj.setUrl(rs.getString("Url"));
				databaseObj.setUser(rs.getString("User"));
				databaseObj.setValue(rs.getString("Value"));
				dbMappings.put(rs.getString("alias"), databaseObj);
				// The tables are loaded as each new alias is added, which keeps databaseTables in
				// step with dbMappings.
				getDatabaseActiveTables(rs.getString("alias"));
			}
		}
		rs.close();
		systemDb.getConnection().close();
	}

	public void getDatabaseActiveTables(String databaseName) throws Exception {
		String stQuery = "select * from form_tables where database=?";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(
				stQuery);
		ps.setString(1, databaseName);
		ResultSet rs = ps.executeQuery();
		Hashtable tables = new Hashtable();
		while (rs.next()) {
			FormTable formTable = new FormTable();
			formTable.setTable(rs.getString("table"));
			formTable.setForm(rs.getString("form"));
			formTable.setDatabase(rs.getString("database"));
			// Keyed by table name, so a table listed for two forms keeps only the last FormTable
			// read.
			tables.put(rs.getString("table"), formTable);
		}
		// Stored even when no rows matched, so each alias added by getDatabases gets an entry,
		// possibly empty.
		databaseTables.put(databaseName, tables);
		rs.close();
		systemDb.getConnection().close();
	}

	public void getDatabaseMetaData() throws Exception {
		// Walks every mapping held, including those from earlier modules. An alias keeps the
		// instance it already has, so its connection is not left open; its metadata is read again.
		Enumeration e = dbMappings.elements();
		while (e.hasMoreElements()) {
			DatabaseMappings dbMap = (DatabaseMappings) e.nextElement();
			DatabaseInstance db = (DatabaseInstance) dbInstances.get(dbMap.getAlias());
			if (db == null)
				db = new DatabaseInstance(dbMap);
			db.connect();
			DatabaseMeta map = new DatabaseMeta(db);
			// This is null for an alias placed in dbMappings through a setter without a matching
			// databaseTables entry.
			map.setDatabaseTables((Hashtable)this.databaseTables.get(dbMap.getAlias()));
			map.getInfo("%");
			dbInstances.put(dbMap.getAlias(), db);
			dbMetas.put(dbMap.getAlias(), map);
		}
	}

	/**
	 * Returns null for an unknown alias or before getObjects has run.
	 */
	public DatabaseInstance getDatabaseInstance(String dbName) {
		return (DatabaseInstance) getDbInstances().get(dbName);
	}

	public DatabaseMeta getDatabaseMetadata(String dbName) {
		return (DatabaseMeta) getDbMetas().get(dbName);
	}

	/**
	 * Returns the same map as getDbMappings, and setDatabasesHash replaces that same field.
	 */
	public Hashtable getDatabasesHash() {
		return dbMappings;
	}

	public void setDatabasesHash(Hashtable databasesHash) {
		this.dbMappings = databasesHash;
	}

	public Hashtable getDatabaseTables() {
		return databaseTables;
	}

	public void setDatabaseTables(Hashtable databaseTables) {
		this.databaseTables = databaseTables;
	}

	public Hashtable getDbInstances() {
		return dbInstances;
	}

	public void setDbInstances(Hashtable dbInstances) {
		this.dbInstances = dbInstances;
	}

	public Hashtable getDbMappings() {
		return dbMappings;
	}

	public void setDbMappings(Hashtable dbMappings) {
		this.dbMappings = dbMappings;
	}

	public Hashtable getDbMetas() {
		return dbMetas;
	}

	public void setDbMetas(Hashtable dbMetas) {
		this.dbMetas = dbMetas;
	}

	public DatabaseInstanceInterface getSystemDb() {
		return systemDb;
	}

	public void setSystemDb(DatabaseInstanceInterface systemDb) {
		this.systemDb = systemDb;
	}
}
