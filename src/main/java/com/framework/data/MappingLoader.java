/*
 * Reads spreadsheet mapping definitions from a separate database whose connection settings come
 * from message keys. One lazily created instance connects once in its constructor. LoadMap fetches
 * the mapping row, loadSheets attaches its grid rows, and loadColumns attaches each grid's header
 * columns, so one LoadMap call returns a nested Hashtable of mapping, sheets and columns.
 */
package com.framework.data;

import com.framework.dao.objects.DatabaseMappings;
import com.framework.data.impl.MapResultSetToObject;
import com.framework.util.DhtmlUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

public class MappingLoader {
	
	DatabaseInstance mappingDb = null;
	/**
	 * Shared instance, created on the first getRef call and returned on later calls.
	 */
	static MappingLoader loader = null;
	
	DatabaseMappings mapping = new DatabaseMappings();

	/**
	 * If connecting throws, loader stays null, so the next getRef call tries again.
	 */
	private MappingLoader() throws Exception{
				
		mapping.setAlias(DhtmlUtil.getMessage("excellMappingAlias"));
		mapping.setUser(DhtmlUtil.getMessage("excellMappingUser"));
		mapping.setPassword(DhtmlUtil.getMessage("excellMappingPassword"));
		mapping.setUrl(DhtmlUtil.getMessage("excellMappingUrl"));
		mapping.setValue(DhtmlUtil.getMessage("excellMappingValue"));
		
		mappingDb = new DatabaseInstance(mapping);
		
		mappingDb.connect();
	}

	public static MappingLoader getRef() throws Exception {
		if (loader == null)		
			
			loader = new MappingLoader();
		
		return loader;
	}

	public Hashtable LoadMap(String mappingName) throws Exception {

		Hashtable map;
		try (PreparedStatement st = mappingDb.getConnection().prepareStatement(
				"select * from mapping where mapping=?")) {
			st.setString(1, mappingName);

			ResultSet rs = st.executeQuery();

			// Only the first matching row is read. The map is built inside the block because
			// closing the statement also closes its result set.
			rs.next();
			map = MapResultSetToObject.getMapCurrent(rs);
		}

		map.put("sheets", loadSheets(mappingName));

		return map;
	}

	public Vector loadSheets(String mappingName) throws Exception {

		Vector sheets;
		try (PreparedStatement st = mappingDb.getConnection().prepareStatement(
				"select * from grid where mapping=?")) {
			st.setString(1, mappingName);
			ResultSet rs = st.executeQuery();

			sheets = MapResultSetToObject.getMap(rs);
		}

		for (int i = 0; i < sheets.size(); i++) {
			Hashtable sheet = (Hashtable) sheets.elementAt(i);
			// id_grid is read as text and parsed to the int that loadColumns binds, e.g. "7" loads
			// the headers of grid 7.
			sheet.put("columns", this.loadColumns(Integer.parseInt((String) sheet.get("id_grid"))));
		}

		return sheets;
	}

	public Vector loadColumns(int sheet_id) throws Exception {

		// Joins each grid header to its header row by name to add that header's formattype and
		// format.
		try (PreparedStatement st = mappingDb.getConnection().prepareStatement(
				"select grid_header.*,  header.formattype, header.format from grid_header, header where id_grid=? and " 
		       +"header.name=grid_header.header")) {
	
			st.setInt(1, sheet_id);
		
			ResultSet rs = st.executeQuery();
			return MapResultSetToObject.getMap(rs);
		}
	}

	/**
	 * @return Returns the mapping.
	 */
	public DatabaseMappings getMapping() {
		return mapping;
	}

	/**
	 * @param mapping The mapping to set.
	 */
	public void setMapping(DatabaseMappings mapping) {
		this.mapping = mapping;
	}

	/**
	 * @return Returns the mappingDb.
	 */
	public DatabaseInstance getMappingDb() {
		return mappingDb;
	}

	/**
	 * @param mappingDb The mappingDb to set.
	 */
	public void setMappingDb(DatabaseInstance mappingDb) {
		this.mappingDb = mappingDb;
	}
}
