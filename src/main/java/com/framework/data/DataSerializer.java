/*
 * Writes rows into a table using a mapping from column to type. It builds an INSERT with $column
 * markers, converts each value by its column type and binds the results as statement parameters.
 * sql and values are shared fields. serializeTable and serializeRow first set sql from
 * getInsert4Mapping, then replaceOnStatement rebuilds values, which the caller binds right after.
 * Calls on one instance must therefore not overlap. serializeTable records per-row failures in
 * buffer and continues, while serializeRow rethrows.
 */
package com.framework.data;

import com.framework.util.DateUtil;
import com.framework.util.UtilString;

import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DataSerializer implements SerializerInterface{
	
	/**
	 * Maps each column name to the fully qualified class name of its type, such as
	 * "java.util.Date"; the type decides quoting and conversion.
	 */
	public Hashtable mapping;
	public String sql;
	public DatabaseInstance dbMapping;
	public StringBuffer buffer= new StringBuffer();
	/**
	 * Holds the parameters of the latest replaceOnStatement(Map) call and is replaced on each
	 * call.
	 */
	public Vector values = new Vector();

	public DataSerializer(){
	}

	public DataSerializer(DatabaseInstance dbMapping, Hashtable mapping, String sql) throws Exception{
		this.mapping = mapping;
		this.dbMapping = dbMapping;
		this.sql = sql;
	}
	
	/**
	 * mapping and dbMapping must be set first, and the table name goes into the INSERT exactly as
	 * given.
	 */
	public void serializeTable(Map data, String tableName)throws Exception {
		//Recorro la tabla de datos y de alli los obtengo
		Iterator iterator = data.values().iterator();
		sql = getInsert4Mapping(tableName);
		HashMap row;
		String insertSql;

		int inserted = 0;
		while(iterator.hasNext()){
			row = (HashMap)iterator.next();
			try{
				insertSql = replaceOnStatement(row);
				try (PreparedStatement st = dbMapping.getConnection().prepareStatement(insertSql)) {
					for(int j=0; j<values.size(); j++) st.setObject(j+1, values.get(j));
					st.executeUpdate();
				}
				inserted++;
			}catch(Exception ex){
				ex.printStackTrace();
				// The number shown counts rows inserted before the failure, not the row's
				// position. If the first row succeeds and the second fails, the message says 1.
				// Messages are appended without separators.
				buffer.append("Ha ocurrido un error en el registro "+inserted+": "+ex.getMessage()); 
			}
		}
		// The printed count is data.size(), which includes rows recorded as failed.
		System.out.println("Se han agregado "+data.size()+" registros, a la tabla");
	}
	
	@Override
	public void serializeTable(List list) throws Exception {
	}
	
	/**
	 * Any failure while building or running the insert reaches the caller, after its stack trace
	 * is printed.
	 */
	public void serializeRow(Map data, String tableName)throws Exception {
		//genera la sentencia insert para la tabla y la completa con los datos de la fila
		sql = getInsert4Mapping(tableName);
		String insertSql = replaceOnStatement(data);

		try (PreparedStatement st = dbMapping.getConnection().prepareStatement(insertSql)) {
			for(int j=0; j<values.size(); j++) st.setObject(j+1, values.get(j));
			st.executeUpdate();
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
		System.out.println("Se han agregado "+data.size()+" registros, a la tabla");
	}		

	/**
	 * Converts each mapped column of the row to text according to its type.
	 * UtilString.replaceMarkers then swaps the markers in sql for parameters and collects their
	 * values in values. Row entries whose names are not in mapping are ignored.
	 */
	@Override
	public String replaceOnStatement(Map columns) throws Exception{
		Enumeration e = mapping.keys();
		String name, type;
		String statement = sql;
		HashMap converted = new HashMap();
		while(e.hasMoreElements()){
			try {
				name = (String)e.nextElement();
				name = name.trim();
				type = (String)mapping.get(name);
				Object object = columns.get(name);
				String valueObject = null;
				// A missing or empty value starts as "0", and later branches may replace it. A
				// non-date column holding an empty string keeps "0".
				if((object == null) || ((object instanceof String) && ((String) object).equals("") )){
					valueObject = "0";
				}
				// A Date object becomes "yyyy-MM-dd HH:mm:ss", which has no slash or dot and so
				// passes the checks below unchanged. A null date overrides the "0" with null.
				if((object instanceof Date) || (type.equals("java.util.Date"))){
					valueObject = (object instanceof Date) ? DateUtil.reformatDate((Date)object,"yyyy-MM-dd HH:mm:ss") : (object == null) ? null : object.toString();
					//es necesario formatear el dato de fecha...
					if(valueObject == null){
						//sin fecha se guarda NULL
					}else if(valueObject.indexOf("/") > 0){
						// Slash dates are read as month/day/year, so "03/15/2020" becomes
						// "2020-03-15".
						valueObject = DateUtil.parse(valueObject,"MM/dd/yyyy","yyyy-MM-dd");
					}else if(valueObject.indexOf(".") > 0){
						//fecha numerica en dias: se convierte a milisegundos y se formatea
						valueObject = valueObject.substring(0,valueObject.indexOf("."));
						// Only the text before the dot is parsed and used in the arithmetic. Text
						// with no digits there throws NumberFormatException, which is rethrown
						// below.
						long fechaMagica = Long.parseLong(valueObject.trim())* Long.parseLong("86399999") - (Long.parseLong("2208971020000") + Long.parseLong("172580000") -  Long.parseLong(valueObject));
						valueObject = DateUtil.reformatDate(new Date(fechaMagica),"yyyy-MM-dd");
					}
				}else if(type.equals("java.lang.Double")){
					// Double columns turn null into "0" and change a comma decimal separator to a
					// dot, so "3,5" is stored as "3.5".
					if(object == null){
						valueObject="0";
					}else{
						object = object.toString().replace(',','.');
					}
				}else if((type.equals("java.lang.String")) && (object == null)){
					valueObject = "";
				}else if(object == null){
					valueObject = "";
				}
				
				// A value set by the branches above wins; otherwise the possibly rewritten object
				// is used as its text.
				converted.put(name,(valueObject != null || object == null) ? valueObject : object.toString());
				 
			}catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
		//'$columna' y $columna pasan a ser parametros con el valor, que quedan en values
		values = new Vector();
		// values is replaced before replaceMarkers fills it, so only this row's parameters remain
		// for binding.
		return UtilString.replaceMarkers(statement, converted, values);
	}
	
	/**
	* Reemplaza los datos statics del SQL
	*@param data
	*/
	public Vector replaceOnStatement(List data) throws Exception{
		// Builds one statement per Hashtable in data from the current sql, without collecting
		// parameters.
		Vector statements = new Vector();
		for(int i=0; i<data.size(); i++){
			Hashtable fields = (Hashtable)data.get(i);
			Enumeration e = mapping.keys();
			String name, type, object;
			String statement = sql;
			Hashtable converted = new Hashtable();
			while(e.hasMoreElements()){
				try {
					name = (String)e.nextElement();
					type = (String)mapping.get(name);
					// Appending "" turns a column missing from the row into the text "null".
					object = fields.get(name)+"";
					// Only Date columns whose text has a dot after at least one character are
					// converted; everything else is used as its text.
					if((type.equals("java.util.Date")) && (object.indexOf(".") > 0)){
						//fecha numerica en dias: se convierte a milisegundos y se formatea
						object = object.substring(0,object.indexOf("."));
						long fechaMagica = (Long.parseLong(object)* Long.parseLong("86399999")) - Long.parseLong("2208971020000") - Long.parseLong("172580000") + Long.parseLong(object);
						object = DateUtil.reformatDate(new Date(fechaMagica),"yyyy-MM-dd");
					}
					converted.put(name,object);
				}catch (Exception ex) {
					// A failed column is printed and left out of converted, and the loop goes on.
					ex.printStackTrace();
				}
			}
			statements.add(UtilString.replaceMarkers(statement,converted,null));
		}
		return statements;
	}

	/**
	* Retorna la sentencia INSERT con los marcadores $columna para la tabla
	*@param tableName
	*/
	public String getInsert4Mapping(String tableName){
		// The column list and the marker list are built in the same pass over mapping, so their
		// positions match even though Hashtable order is unspecified.
		StringBuffer sql = new StringBuffer("INSERT INTO "+tableName+" (");
		StringBuffer post = new StringBuffer("");
		Enumeration e = mapping.keys();
		String column,type;
		while(e.hasMoreElements()){
			column = (String)e.nextElement();
			type = (String)mapping.get(column);
			// Spaces in column names become underscores in the column list. The marker keeps the
			// original name, which is the key that replaceOnStatement looks up.
			sql.append(UtilString.replace(column," ","_"));
			// String, Date and Timestamp markers are quoted. For example, {name: String, age:
			// Integer} can yield INSERT INTO people (name,age) VALUES ('$name',$age).
			if(type.equals("java.lang.String") || type.equals("java.util.Date") || type.equals("java.sql.Timestamp")){
				post.append("'$"+column+"'");
			}else{
				post.append("$"+column+"");
			}
			// Commas go only between entries, so an empty mapping gives "INSERT INTO t () VALUES
			// ()".
			if(e.hasMoreElements()){
				sql.append(",");
				post.append(",");
			}
		}
		sql.append(") VALUES (");
		post.append(")");
		return sql.append(post).toString();
	}

	public Hashtable getMapping() {
		return mapping;
	}

	public void setMapping(Hashtable mapping) {
		this.mapping = mapping;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public DatabaseInstance getDbMapping() {
		return dbMapping;
	}

	public void setDbMapping(DatabaseInstance dbMapping) {
		this.dbMapping = dbMapping;
	}
	public StringBuffer getBuffer() {
		return buffer;
	}
	public void setBuffer(StringBuffer buffer) {
		this.buffer = buffer;
	}
}
