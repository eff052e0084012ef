/*
 * Loads external rows into a database through DbSerializer. Two DatabaseInstance handles are kept:
 * systemDb answers the column-mapping query and instanceDb receives the rows, so both must be set
 * before file2Table or collection2Table. file2Table reads a CSV file with CsvReader, passes all
 * its rows to serializeTable and keeps the serializer's message buffer in errorMsg.
 * collection2Table passes a single map to serializeRow instead.
 */
package com.framework.data;

import com.framework.dao.objects.DatabaseMappings;
import com.framework.data.impl.MapResultSetToObject;
import com.framework.serialize.DbSerializer;
import com.framework.util.DhtmlUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class DataManager {
	
	private DatabaseInstance instanceDb = null;
	private DatabaseInstance systemDb = null;
	private StringBuffer errorMsg = new StringBuffer();
	
	public DataManager(){
		
	}
		
	/**
	 * Reads connection settings from messages named by the prefix plus a suffix. For example,
	 * prefix "db" looks up "dbAlias", "dbUser", "dbPassword", "dbUrl" and "dbValue".
	 */
	public DatabaseMappings getMapping(String prefix){
		DatabaseMappings mapping = new DatabaseMappings();
		mapping.setAlias(DhtmlUtil.getMessage(prefix+"Alias"));
		mapping.setUser(DhtmlUtil.getMessage(prefix+"User"));
		mapping.setPassword(DhtmlUtil.getMessage(prefix+"Password"));
		mapping.setUrl(DhtmlUtil.getMessage(prefix+"Url"));
		mapping.setValue(DhtmlUtil.getMessage(prefix+"Value"));
		return mapping;
	}
	
	public void file2Table(String url, String mappingName) throws SQLException, Exception{
		try{
			CsvReader reader = new CsvReader(url);
			//Obtiene los datos del csv
			Map listRows = reader.getTable();
			//Realiza el llamado para serializar los datos
			DbSerializer serializer = new DbSerializer();
			serializer.setDbMapping(instanceDb);
			serializer.setMapping(getMapping4Serialice(mappingName));
			serializer.serializeTable(listRows,mappingName);
			// errorMsg is replaced, not appended to, so after each call it holds only that run's
			// serializer messages.
			errorMsg=serializer.getBuffer();
		}catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}	
	
	public Map getMapping4Serialice(String mappingName){
		// The query text comes from the "mappingQuery" message and takes mappingName as its first
		// parameter; closing the statement also closes rs.
		try (PreparedStatement st = systemDb.getConnection().prepareStatement(DhtmlUtil.getMessage("mappingQuery"))) {
			st.setString(1,mappingName);
			ResultSet rs = st.executeQuery();
			return MapResultSetToObject.getOrderHashTableLabelValue(rs);
		}catch(Exception e){
			// Any failure, including an unset systemDb, is printed and turns into a null mapping
			// instead of an exception.
			System.out.println("Error al obtener el mapping de columnas para serializar");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * errorMsg is not updated here; any exception from the serializer is printed and rethrown.
	 */
	public void collection2Table(Map listRows, String mappingName)throws SQLException, Exception{
		try {
			DbSerializer serializer = new DbSerializer();
			serializer.setDbMapping(instanceDb);
			serializer.setMapping(getMapping4Serialice(mappingName));
			serializer.serializeRow(listRows, mappingName);			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	public DatabaseInstance getInstanceDb() {
		return instanceDb;
	}
	public void setInstanceDb(DatabaseInstance instanceDb) {
		this.instanceDb = instanceDb;
	}

	public DatabaseInstance getSystemDb() {
		return systemDb;
	}
	public void setSystemDb(DatabaseInstance systemDb) {
		this.systemDb = systemDb;
	}
	
	public StringBuffer getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(StringBuffer errorMsg) {
		this.errorMsg = errorMsg;
	}

}
