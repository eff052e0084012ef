package com.framework.bean;

import java.util.HashMap;

/**
 * Java Bean genérico que sirve para guardar campos y valores 
 * de una fila de la tabla de bd. Solo tiene una colección, 
 * donde los key corresponde al nombre de la columna y el value 
 * al valor del campo 
 */
public class Bean {
	/**
	 * Keys are column names and values are field values; the untyped map accepts any key or value.
	 */
	public HashMap columns; 
	
	public Bean(){
		columns = new HashMap();	
	}
	
	public HashMap getColumns(){
		return columns;
	}
	
	public void setColumns(HashMap columns){
		this.columns = columns;		
	}
}
