/*
 * Inserts rows of column values into a database table, with columns and their order taken from the
 * mapping. getInsert4Mapping builds an INSERT template with a $name marker per column, quoted for
 * String, Date and Timestamp types; it is stored in sql, turned into a ? form, and bindRow fills
 * the parameters of each row from getValue4Column. serializeTable inserts many rows and collects
 * HTML error lines in buffer, while serializeRow inserts one and rethrows. The replaceOnStatement
 * overloads instead fill the template held in the sql field as text, so it must be set before they
 * run.
 */
package com.framework.serialize;

import com.framework.data.DatabaseInstance;
import com.framework.util.DateUtil;
import com.framework.util.UtilString;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DbSerializer extends GenericSerializer implements SerializerInterface{
	
	public String sql;
	/**
	 * Holds the HTML-formatted report of the last serializeTable run; each serializeTable or
	 * serializeRow call starts it afresh.
	 */
	public StringBuffer buffer = new StringBuffer();
	public DatabaseInstance dbMapping;
	
	public DbSerializer(){
		
	}
		
	
	public DbSerializer(DatabaseInstance dbMapping, Hashtable mapping, String sql) throws Exception{
		this.mapping = mapping;
		this.dbMapping = dbMapping;
		this.sql = sql;
	}	
	
	
	/**
	 * Each row gets its own PreparedStatement, closed after use, and a failing row is logged to
	 * buffer without stopping the rest. i is the 1-based number of the current row and cnt counts
	 * successes, so with 5 rows of which 2 fail, i ends at 6, cnt at 3 and the reported error
	 * count is 6 - 1 - 3 = 2. Rows are read in the order of data.values(), and each must be a
	 * HashMap.
	 */
	public void serializeTable(Map data, String tableName) throws Exception {
		int i = 1;
    	int cnt = 0;
    	
    	buffer = new StringBuffer();
		
		Iterator rows = data.values().iterator();
		
		// getParameterizedInsert reads the sql field, so the template must be stored first.
		this.setSql(this.getInsert4Mapping(tableName));
		String insert = this.getParameterizedInsert();
		
		while (rows.hasNext()){
			
			Map row = (HashMap)rows.next();
			//Insertando en la base de datos.
            try (PreparedStatement ps = this.getDbMapping().getConnection().prepareStatement(insert)) {
            	this.bindRow(ps, row);
                ps.executeUpdate();
                i++;
                cnt++;
                
            } catch (Exception e) {
                e.printStackTrace();
                buffer.append("<br>Ha ocurrido un error en el registro "+i+": "+e.getMessage());
                i++;
            }
		}

		System.out.println("<br>Se han agregado " + cnt + " registros, a la tabla y han habido un total de errores.");
        buffer.append("<br><b>Se han agregado " + cnt + " registros, a la tabla, y ha habido un total de: "+(i-1-cnt)+" registros con error. Por favor realice nuevamente una carga con los registros, mencionados</b><br>");
	}

	public int serializeTable(List data) throws Exception {
		return 0;
	}
		
	/**
	 * Unlike serializeTable, a failure is printed and rethrown, so the caller sees it and buffer
	 * stays empty.
	 */
	public void serializeRow(Map data, String tableName) throws Exception {
		buffer = new StringBuffer();
		this.setSql(this.getInsert4Mapping(tableName));

		String insert = this.getParameterizedInsert();

		//Insertando en la base de datos.
        try (PreparedStatement ps = this.getDbMapping().getConnection().prepareStatement(insert)) {
            this.bindRow(ps, data);
            ps.executeUpdate();
            
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

		System.out.println("Se han agregado " + data.size() + " registros, a la tabla");
	}	
	
	/**
	 * Fills the stored template as text rather than through parameters. A quoted marker becomes
	 * the value with each single quote doubled, so '$note' with it's becomes 'it''s'; an unquoted
	 * marker followed by a comma gets the raw value. Searching with the trailing quote or comma
	 * keeps $id from matching inside $idx. A column that throws is printed and skipped, leaving
	 * its marker in the text.
	 */
	public String replaceOnStatement(Map columns) throws Exception {
		Iterator e = getKeys(mapping);
		String sql = this.getSql();

		while (e.hasNext()) {
			try {

				String name = ((String) e.next()).trim();
				String value = this.getValue4Column(columns, name);

				sql = UtilString.replace(sql, "$" + name+"'", value.replace("'", "''") +"'");
				sql = UtilString.replace(sql, "$" + name+",", value +",");

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		return sql;
	}

	/**
	 * Turns one column value into text. A null gives "0" under a Double column and "" under other
	 * non-date types; an empty string gives "0" for non-date columns, String ones included, since
	 * only a null reaches the branch that sets "". Double values have commas turned into dots, so
	 * "3,5" becomes "3.5". Any other non-null value is returned with toString.
	 */
	private String getValue4Column(Map columns, String name) throws Exception {
				String type = (String) mapping.get(name.trim());

				String data = null;

				Object object = columns.get(name.trim());

				if (object == null
						|| ((object instanceof String) && ((String) object)
								.equals("")))
					data = "0";

				Long normalizate = Long.parseLong("86399999");
				
				// Date text with a slash after its first character is read as MM/dd/yyyy and
				// rewritten as yyyy-MM-dd; text with a dot is cut at the dot and its whole part is
				// turned into epoch milliseconds by the fixed formula below, then formatted as
				// yyyy-MM-dd. Other date text is returned unchanged.
				if ((object instanceof Date)
				 || type.equals("java.util.Date")) {
					data = object.toString();
					if (data.indexOf("/")>0)
						data = DateUtil.parse(data, "MM/dd/yyyy", "yyyy-MM-dd");                                                                        
					else if (data.indexOf(".")>0) {
						data = data.substring(0,data.indexOf("."));
						long t = (Long.parseLong(data) * normalizate.longValue() - 2208971020000L)
								- 172580000L
								+ Long.parseLong(data);
						
						data = DateUtil.reformatDate(new Date(t), "yyyy-MM-dd");
					}
						
					
				} else if (type.equals("java.lang.Double") )
				{
					if(object==null)
						data = "0";
					else
						object = object.toString().replace(',', '.');	
						
				} else if (type.equals("java.lang.String") && object==null
						|| object==null) {
					data = "";					
				}

				return (data==null?object.toString():data);
	}

	// the INSERT of getInsert4Mapping, already in sql, with a ? for each of its markers
	private String getParameterizedInsert(){
		return UtilString.replaceMarkers(this.getSql(), mapping, new Vector());
	}

	/**
	 * Binds one parameter per mapped column, in the same mapping order that getInsert4Mapping used
	 * to lay out the markers, so index 1 is the first mapping key. String, Date and Timestamp
	 * columns are bound as strings; the rest are tried as BigDecimal after trimming, so "3.5"
	 * binds as a number, and text that does not parse is bound as a string instead.
	 */
	private void bindRow(PreparedStatement ps, Map columns) throws Exception {
		int idx = 1;
		for (Iterator e = getKeys(mapping); e.hasNext(); idx++) {
			String column = (String) e.next();
			String type = (String) mapping.get(column);
			String value = null;
			try {
				value = this.getValue4Column(columns, column.trim());
			} catch (Exception e1) {
				e1.printStackTrace();
				throw e1;
			}
			if (value == null) {
				ps.setNull(idx, Types.VARCHAR);
			} else if (type.equals("java.lang.String") || type.equals("java.util.Date") || type.equals("java.sql.Timestamp")) {
				ps.setString(idx, value);
			} else {
				try {
					ps.setBigDecimal(idx, new BigDecimal(value.trim()));
				} catch (NumberFormatException nfe) {
					ps.setString(idx, value);
				}
			}
		}
	}
	
  /**
   * Builds one statement text per row with UtilString.replaceMarkers over the sql field. Each
   * value becomes text by appending an empty string, so a missing column yields the text "null".
   * Date text with a dot goes through the same conversion as in getValue4Column; a column that
   * throws is printed and left out of that row's values.
   */
  public Vector replaceOnStatement(List data) throws Exception {

    Vector statements = new Vector();
    
    for (int i=0; i < data.size(); i++){
           
      Hashtable fields = (Hashtable)data.get(i);
      Iterator e = getKeys(mapping);
      // each row fills its own copy of the template, the longest names first
      Hashtable converted = new Hashtable();

      while (e.hasNext()) {
        try {

          String name = ((String) e.next());
          String type = (String) mapping.get(name);
          String object = fields.get(name)+"";
          Long normalizate = Long.parseLong("86399999");
          
          if (type.equals("java.util.Date") && object.indexOf(".")>0) {
            object = object.substring(0,object.indexOf("."));
            long t = (Long.parseLong(object) * normalizate.longValue() - 2208971020000L)
                - 172580000L
                + Long.parseLong(object);
            
            object = DateUtil.reformatDate(new Date(t), "yyyy-MM-dd");
          }     

          converted.put(name, object);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
      statements.add(UtilString.replaceMarkers(sql, converted, null));  
    }
    
    return statements;
  }	

	
	/**
	 * Builds the INSERT template from the mapping in key order. With table T and mapping name as
	 * String and qty as Integer, the result is INSERT INTO T (name,qty) VALUES ('$name',$qty).
	 * Spaces in a column name become underscores in the column list only, so the marker keeps the
	 * original name that the lookups use. Commas go only between entries, checked with hasNext.
	 */
	public String getInsert4Mapping(String tableName){
		StringBuffer sql = new StringBuffer("INSERT INTO "+tableName+" (");
		StringBuffer post = new StringBuffer("");

		for (Iterator i = getKeys(mapping); i.hasNext(); ){ 
			String column = (String)i.next();
			String type = (String)mapping.get(column);
			
			sql.append(UtilString.replace(column," ","_"));
				
			if (type.equals("java.lang.String") || type.equals("java.util.Date") || type.equals("java.sql.Timestamp")) post.append("'$"+column+"'");
			else post.append("$"+column);
			
			if (i.hasNext()) {
				sql.append(",");
				post.append(",");
				}
		}
		
		sql.append(") VALUES (");
		post.append(")");		
		
		sql.append(post);	
		return sql.toString();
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
