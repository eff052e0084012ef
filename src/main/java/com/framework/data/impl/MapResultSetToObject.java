/*
 * Static helpers that copy JDBC result set rows into Java collections. getMapCurrent turns the row
 * under the cursor into a Hashtable keyed by column label. The collection builders call next()
 * themselves, so they consume the result set from its current position. Multi-row builders number
 * rows from 0 in read order, while the label/value builders turn column 1 or a named column into
 * keys and another column into values.
 */
package com.framework.data.impl;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class MapResultSetToObject {
	/**
	 * Moves to the next row and ignores whether one existed.
	 */
	public static void verifyFirst(ResultSet current) throws SQLException{
		current.next();
	}
	
	public static Hashtable getMapCurrent(ResultSet current)  throws Exception{
		Hashtable row = new Hashtable();
		ResultSetMetaData rsMeta = current.getMetaData();
		
		/*Recorre cada una de las columnas del resultset para mapearlas en una tabla hash*/
		for (int j = 0; j < rsMeta.getColumnCount(); j++) {
			String label = rsMeta.getColumnLabel(j+1);
			String value = current.getString(j+1);
			
			// Hashtable rejects null values, so SQL NULLs are stored as a marker string instead.
			if(value==null){
				value="(vacio)";
			}
			
			row.put(label, value);
		}
		
		return row;
		
	}
	public static Vector getMap(ResultSet rs) throws Exception{
		Vector results = new Vector();
		
		while(rs.next()){
			results.add(getMapCurrent(rs));
		}
		
		return results;
		
	}
	
	public static HashMap getHashMap(ResultSet rs) throws Exception{
		HashMap results = new HashMap();
		int i=0;
		while(rs.next()){
			// Keys are 0-based row numbers, but a HashMap does not keep them in iteration order.
			results.put(new Integer(i), getMapCurrent(rs));
			i++;
		}
		
		return results;
		
	}
	
	public static Hashtable getHashTable(ResultSet rs) throws Exception{
		Hashtable results = new Hashtable();
		int i=0;
		while(rs.next()){
			results.put(new Integer(i), getMapCurrent(rs));
			i++;
		}
		
		return results;
		
	}
	
	
	public static Hashtable getHashTableLabelValue(ResultSet rs) throws Exception{
		Hashtable results = new Hashtable();
		while(rs.next()){
			
			// Rows with a null label or value are dropped because Hashtable.put throws on null; a
			// repeated label keeps the later row's value.
			if((rs.getString(1)!=null) && (rs.getString(2)!=null)){
				results.put(rs.getString(1), rs.getString(2));
			}
		}
		
		return results;
		
	}
	
	public static Map getOrderHashTableLabelValue(ResultSet rs) throws Exception{
		LinkedHashMap results = new LinkedHashMap();
		while(rs.next()){
			// LinkedHashMap keeps first-insertion order and accepts nulls; a repeated label keeps
			// its first position but takes the later value.
			results.put(rs.getString(1), rs.getString(2));
		}
		
		return results;
		
	}
	
	/**
	 * Every pass of the loop puts the same pair, so the table ends with one entry: the value of
	 * column name mapped to the value of column value.
	 */
	public static Hashtable getMapCurrent(ResultSet current, String name, String value)  throws Exception{
		Hashtable row = new Hashtable();
		ResultSetMetaData rsMeta = current.getMetaData();
		
		/*Asocia el valor de la columna name con el de la columna value de la fila actual*/
		for (int j = 0; j < rsMeta.getColumnCount(); j++) {
			if(value==null){
				value="-";
			}
			
			row.put(current.getString(name), current.getString(value));
		}
		
		return row;
		
	}
	
	public static LinkedHashMap getLinkedHashMap(ResultSet rs, String name, String value) throws Exception{
		LinkedHashMap results = new LinkedHashMap();
		
		while(rs.next()){
			results.put(rs.getString(name), rs.getString(value));
		}
		
		return results;
		
	}
	
	public static LinkedHashMap getLinkedHashMap(ResultSet rs) throws Exception{
		LinkedHashMap results = new LinkedHashMap();
		int i=0;
		while(rs.next()){
			// Same rows as getHashMap, but the LinkedHashMap keeps them in read order.
			results.put(new Integer(i), getMapCurrent(rs));
			i++;
		}
		
		return results;
		
	}

}
