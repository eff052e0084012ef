/*
 * Writes a list of rows as delimited text to one file, one line per row, with columns in the key
 * order of the mapping and "|" as the default separator. serializeTable builds the whole text in
 * memory, an optional header line first and then each row rendered by replaceOnStatement, and
 * writes it in one call at the end. When urlSchema is set, the text is placed into a template file
 * at contentTag before writing. The output path is then kept as the message.
 */
package com.framework.serialize;

import com.framework.util.DateUtil;
import com.framework.util.UtilFile;
import com.framework.util.UtilString;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CsvSerializer extends GenericSerializer implements SerializerInterface{
	String mappingName = "";
	String columnSeparator = null;
	String pathToStore = null;
	String urlSchema = null;
	String contentTag = null;
	String message = "";
		
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public CsvSerializer(String mappingName, Map mapping) throws Exception{
		this.mappingName = mappingName;
		this.setMapping(mapping);
	}
	
	/**
	 * Joins the mapping keys with the separator in mapping order; for keys id and name and the
	 * default separator the result is "id|name".
	 */
	public String serializeHeaders(){
		Map mapping = getMapping();
		Iterator e = getKeys(mapping);
		String headers = "";
		while (e.hasNext()){ 
			if (!headers.equals("")) headers+=getColumnSeparator();
			headers+=(String)e.next();
		}
		
		return headers;
		
	}
	
	/**
	 * Returns the number of rows written, which after the loop equals data.size(). Each element
	 * must be a Hashtable, or the cast throws. Since the file is written only after every row is
	 * built, a row that throws means this call writes no file.
	 */
	public int serializeTable(List data, boolean writeHeaders) throws Exception {
		int i = 0;
		StringBuffer buffer = new StringBuffer("");

		//Escribiendo headers
		if (writeHeaders){
			buffer.append(serializeHeaders());
			buffer.append("\n");
		}
		
		System.out.println("Serializando");

		for (i = 0; i < data.size(); i++) {
			Hashtable bean = (Hashtable) data.get(i);
			String row = this.replaceOnStatement(bean);
			buffer.append(row);
			buffer.append("\n");
		}
		
		// Without a template the body is the whole file; with one, UtilString.replace puts the
		// body where contentTag appears in the text read from urlSchema.
		if (this.urlSchema==null)
			UtilFile.writeFile(this.getPathToStore(),buffer.toString(),false);
		else{			
			//Leyendo plantilla de esquema
			String schmContent = UtilFile.readFile(this.urlSchema);
	
			//Reemplazando contenido
			schmContent = UtilString.replace(schmContent,this.contentTag,buffer.toString());
			
			//Escribiendo
			UtilFile.writeFile(this.getPathToStore(),schmContent,false);
		}
		
		System.out.println("Se han agregado " + i + " registros, al archivo");
		
		// Callers read the path of the file just written through getMessage.
		this.setMessage(this.getPathToStore());
		
		return i;
	}
	
	/**
	 * The header line is included by default.
	 */
	public int serializeTable(List data) throws Exception {
		return this.serializeTable(data,true);
	}
	
	/**
	 * Renders one row as a line, reading each mapped column by its trimmed name. A Date value
	 * becomes yyyyMMdd; a string under a java.util.Date column is parsed by DateUtil.ParsetoDate
	 * and reformatted the same way; anything else is written with toString. With mapping id as
	 * Integer and name as String and a row holding only id 7, the line is "7|0".
	 */
	public String replaceOnStatement(Hashtable columns) throws Exception {

		Iterator e = getKeys(mapping);
		String line = "";
		
		while (e.hasNext()) {
			try {

				String name = ((String) e.next()).trim();
				String type = (String) mapping.get(name.trim());

				String data = null;
				
				Object object = columns.get(name.trim());
				
				// A null always ends as "0", whatever the type, because the Double branch below
				// also accepts any null; an empty string also gives "0" unless the column is typed
				// java.util.Date, where it goes to the date parser.
				if (object == null
						|| ((object instanceof String) && ((String) object)
								.equals("")))
					data = "0";

				if ((object instanceof Date)) {
					data = DateUtil.reformatDate((Date) object, "yyyyMMdd");
					
				} else if (type.equals("java.lang.Double") && object==null
						|| object==null) {
					data = "0";
				} else if (type.equals("java.lang.String") && object==null
						|| object==null) {
					data = "";					
				} else if (type.equals("java.util.Date")) {
					data = object.toString();												 																
					Date fechaPasada = DateUtil.ParsetoDate(data);
					data = DateUtil.reformatDate(fechaPasada,"yyyyMMdd");	
				}

				
				
				if (!line.equals("")) line+=getColumnSeparator();
				line+=(data==null? object.toString():data);
				

			} catch (Exception e1) {
				// a cell that can't be written stops the row, instead of shifting the columns after it
				e1.printStackTrace();
				throw e1;
			}
		}
		
		return line;
	}	
	
	
	public String replaceOnStatement(Map columns) throws Exception {
			return null;
	}

	
	
	
	public String getMappingName() {
		return mappingName;
	}
	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}
	/**
	 * Falls back to "|" on first read and stores it, so later calls return the same value.
	 */
	public String getColumnSeparator() {
		if (this.columnSeparator==null) this.columnSeparator = "|"; 
		return columnSeparator;
	}
	public void setColumnSeparator(String columnSeparator) {
		this.columnSeparator = columnSeparator;
	}
	public String getPathToStore() {
		// With no path set, a fixed default location is stored and used from then on.
		if (pathToStore==null) pathToStore = "C:/reportesApp/reportFiles/acum/servicios/diarios/data.csv";
		return pathToStore;
	}
	public void setPathToStore(String pathToStore) {
		this.pathToStore = pathToStore;
	}
	public String getUrlSchema() {
		return urlSchema;
	}
	public void setUrlSchema(String urlSchema) {
		this.urlSchema = urlSchema;
	}
	public String getContentTag() {
		return contentTag;
	}
	public void setContentTag(String contentTag) {
		this.contentTag = contentTag;
	}
	
	
	
	
	

}
