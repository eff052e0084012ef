/*
 * Reads a whole text file once and turns it into rows of semicolon-separated columns. The first
 * line supplies the header names, and each later line becomes a map from header to trimmed cell
 * text. getTablePerIdRow reuses getTable to index the same rows by one column's value.
 */
package com.framework.data;

import com.framework.util.UtilFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CsvReader {
	String content;

	public CsvReader(String pathToFile) throws Exception{
		content = UtilFile.readFile(pathToFile);
	}
	public Map getTable() throws Exception{
		// StringTokenizer treats consecutive newlines as one delimiter, so blank lines are skipped
		// and do not advance rowIndex.
		StringTokenizer lines = new StringTokenizer(content,"\n");
		System.out.println(lines.countTokens());
		int rowIndex = 0;
		Map list = new HashMap();
		HashMap headers = new HashMap();
		HashMap row = new HashMap();
		//Obtengo las lineas de los archivos
		while(lines.hasMoreTokens()){
			String line = lines.nextToken();
			// The -1 limit keeps trailing empty cells: "a;b;" yields three columns, the last one
			// empty.
			String[] columns = line.split(";", -1);
			int columnIndex = 0;
			row = new HashMap();
			while(columnIndex < columns.length){
				//Encabezados
				if(rowIndex == 0){
					headers.put(columnIndex,columns[columnIndex].trim());
				//Contenido
				}else{
					// A data line with more cells than the header line finds no header for the
					// extra cells, so they are stored under a null key.
					String header = (String)headers.get(columnIndex);
					row.put(header,columns[columnIndex].trim());
				}
				columnIndex++;
			}
			// Data rows are keyed 1, 2, 3 by position, and the header line itself is not stored.
			if(rowIndex != 0) list.put(rowIndex,row);
			rowIndex++;
			System.out.println("Linea: "+rowIndex);
		}	
		return list;
	}

	/**
	 * Filas del archivo indexadas por el valor de la columna idColumn
	 */
	public Map getTablePerIdRow(String idColumn) throws Exception{
		Map table = new LinkedHashMap();
		Iterator rows = getTable().values().iterator();
		while(rows.hasNext()){
			Map row = (Map)rows.next();
			// Rows sharing an id value overwrite one another, and the later one in iteration order
			// wins. That order follows the HashMap returned by getTable.
			table.put(row.get(idColumn), row);
		}
		return table;
	}
}
