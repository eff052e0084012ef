/*
 * Inserts a batch of rows into a database chosen by a sheet description. The sheet table supplies
 * the database alias, the SQL template under "sql_expression" and a name used in messages, and
 * data holds one Hashtable per row. save looks up the connection settings and opens a new
 * connection. It then runs the template once per row, binding that row's values as parameters.
 * Rows that fail are skipped and described in logger, so the rest of the batch still runs.
 */
package com.framework.data;

import com.framework.dao.objects.DatabaseMappings;
import com.framework.data.impl.MapResultSetToObject;
import com.framework.util.UtilString;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DataSaver {
	Hashtable mapping,sheet;
	String sql;
	Vector data;
	DatabaseInstance dbMapping;
	StringBuffer logger;
	public DataSaver(Hashtable mapping) throws Exception {
		logger = new StringBuffer();
		this.mapping = mapping;			
		
	}
	/**
	 * Finds the database_mappings row whose alias equals the sheet's database_alias, using the
	 * connection held by MappingLoader. It then opens a fresh DatabaseInstance from that row's
	 * alias, user, password, url and driver value.
	 */
	public void getDatabaseMap()throws Exception{
		Hashtable map;
		try (PreparedStatement st = MappingLoader.getRef().getMappingDb().getConnection().prepareStatement("select * from database_mappings where alias=?")) {
			st.setString(1,(String)sheet.get("database_alias"));
			ResultSet rs = st.executeQuery();
			// Only the first matching row is read.
			rs.next();
			map = MapResultSetToObject.getMapCurrent(rs);
		}
		DatabaseMappings dataDbMapping = new DatabaseMappings();
		dataDbMapping.setAlias((String)map.get("alias")); 
		dataDbMapping.setUser((String)map.get("user")); 
		dataDbMapping.setPassword((String)map.get("password")); 
		dataDbMapping.setUrl((String)map.get("url")); 
		dataDbMapping.setValue((String)map.get("value")); 
		dbMapping = new DatabaseInstance(dataDbMapping);
		dbMapping.connect();
	}
	/**
	 * Requires sheet and data to be set. Any dbMapping given to setDbMapping is replaced by the
	 * connection that getDatabaseMap opens.
	 */
	public void save()throws Exception{
		getDatabaseMap();
		sql = (String)sheet.get("sql_expression");
		for(int i=0; i<data.size(); i++){
			Hashtable row = (Hashtable)data.elementAt(i);
			//Obtengo los datos
			Enumeration e = row.keys();
			//Intercambio los datos: cada '$columna' o $columna pasa a ser un parametro con su valor
			Hashtable values = new Hashtable();
			while(e.hasMoreElements()){
				String column = (String)e.nextElement();
				// Each value is turned into its trimmed string form, so a number 5 is bound as
				// "5".
				values.put(column,(row.get(column)+"").trim());
			}
			Vector params = new Vector();
			// params receives the values that replaceMarkers takes out of the SQL, and they are
			// bound in list order starting at index 1.
			String tmpSql = UtilString.replaceMarkers(sql, values, params);
			try (PreparedStatement st = dbMapping.getConnection().prepareStatement(tmpSql)) {
				for(int j=0; j<params.size(); j++) st.setObject(j+1, params.get(j));
				st.executeUpdate();
			}catch (SQLException sqlEx) {
				// Messages number rows as i+2, so the first element of data is reported as record
				// 2. An error message starting with the duplicate-key text gets its own wording,
				// and any other failure records the exception message.
				if(sqlEx.getMessage().startsWith("ERROR: duplicate key violates")) logger.append("El registro: "+(i+2)+" de la hoja: "+sheet.get("wsSheetName")+" se ha descartado debido a que ya se encuentra en la base de datos"+"\n");
				else
					logger.append("El registro: "+(i+2)+" de la hoja: "+sheet.get("wsSheetName")+" se ha descartado debido a la excepcion" + sqlEx.getMessage()+"\n");
			}catch(Exception ex){
				logger.append("El registro: "+(i+2)+" de la hoja: "+sheet.get("wsSheetName")+" se ha descartado debido a la excepcion" + ex.getMessage()+"\n");
				
			}
		}	
	}

	public Hashtable getMapping() {
		return mapping;
	}

	public void setMapping(Hashtable mapping) {
		this.mapping = mapping;
	}
	public Hashtable getSheet() {
		return sheet;
	}
	public void setSheet(Hashtable sheet) {
		this.sheet = sheet;
	}
	public DatabaseInstance getDbMapping() {
		return dbMapping;
	}
	public void setDbMapping(DatabaseInstance dbMapping) {
		this.dbMapping = dbMapping;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public Vector getData() {
		return data;
	}
	public void setData(Vector data) {
		this.data = data;
	}
	public StringBuffer getLogger() {
		return logger;
	}
	public void setLogger(StringBuffer logger) {
		this.logger = logger;
	}
}
