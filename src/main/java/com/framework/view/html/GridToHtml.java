/*
 * Renders the result set of a Data object as an HTML grid. getGrid wraps the header table from
 * getHeaders and the body from getRows, and returns the exception text instead if either throws.
 * getRows reads the result set forward once and puts the rows into divs of rowsPerDiv rows. Only
 * the first div is visible. Key columns also carry hidden inputs holding their values.
 */
package com.framework.view.html;

import com.framework.data.Data;
import com.framework.util.DhtmlUtil;

import java.sql.ResultSet;

public class GridToHtml {
	Data data=null;
	/**
	 * Number of rows in each resultSetN div.
	 */
	int rowsPerDiv = 5;
	
	public GridToHtml(Data data) throws Exception{
		this.data = data;
	}
	
	public String getGrid(){
		String buffer = "";
		try{
			buffer = buffer + "<tr>"+"<td>";
			buffer = buffer + getHeaders();
			buffer += "</td>"+"</tr>";
			buffer += "<tr>"+"<td>";
			buffer = buffer + getRows();
			buffer += "</td>"+"</tr>";
		}
		catch(Exception e){
			// Any failure drops the partial markup and returns only the exception's string form.
			return ""+e;
		}
		
		return buffer;
	}
	
	public String getHeaders() throws Exception{
		String buffer = "<table width='100%' class='grid'>";
		buffer += "<div id='header'>";
		buffer += "<tr class='thGrid'>"+"\n";

		for(int j=0;j<data.getResultSetMetaData().getColumnCount();j++){
			buffer += "<th>"+"\n";
			buffer += data.getResultSetMetaData().getColumnLabel(j+1).toUpperCase().trim();
			buffer += "</th>"+"\n";
		}
		buffer += "</tr></div>";
		return buffer;
	}
	
	
	public String getRows() throws Exception{
		String buffer = "<div id='resultSet0' style='visibility:visible;'>"+"\n";
		buffer+=DhtmlUtil.printJs("var keys = new Array()")+"\n";
		int w=0;
		
		ResultSet rs = data.getResultSet();
		boolean firstKey=true;
		
		while(rs.next()){
			// Row ids and handler arguments count from 1, while the hidden key inputs below use w,
			// counting from 0. The third row gets id 'row3' and a key input named like 'ID2'.
			buffer += "<tr class='tdGrid' id='row"+(w+1)+"' onClick='set("+(w+1)+")' onMouseOver='change("+(w+1)+")' onMouseOut='change("+(w+1)+")'>"+"\n";
			for(int j=0;j<data.getResultSetMetaData().getColumnCount();j++){
				buffer += "<td>"+"\n";
				String value = rs.getString(j+1);
				value = value == null ? "" : value.trim();
				buffer += escapeHtml(value);
				// firstKey is cleared after the first key column of the first row. Only that
				// column gets the unsuffixed input and the keys entry.
				if(data.isKey(j+1)){
						if(firstKey){
						buffer +=		"\n<input name='"+(data.getResultSetMetaData().getColumnName(j+1))+"' type='hidden' value=''>"+"\n";
						buffer+=DhtmlUtil.printJs("keys[keys.length]= '"+data.getResultSetMetaData().getColumnName(j+1)+"'")+"\n";
						firstKey=false;
					}

					buffer +=		"<input name='"+
															(data.getResultSetMetaData().getColumnName(j+1))+
															(w)+
														"' type='hidden' value='"+
															(escapeHtml(value))+
														"'>"+"\n";
				}
				buffer +=	"</td>"+"\n";
			}
			
			buffer += "</tr>"+"\n";
			w++;
			// The group closes after rows 5, 10 and so on, so each div holds rowsPerDiv rows.
			if(w%rowsPerDiv==0){
				buffer +=	"</div><div id='resultSet"+w/rowsPerDiv+"' style='visibility:hidden'>"+"\n";
			}
			System.out.println("Error "+w);
		}
		buffer += "</div>";
		buffer += "</table>";
		return buffer;
	}
	
	private static String escapeHtml(String value) {
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
