/*
 * Builds the HTML search panel for a form's columns. The constructor gets the form's database from
 * the session Loader, connects it, and creates a ViewSqlBuilder for the form and request.
 * getSearch walks the columns of that builder's result-set metadata, keeps the visible ones, and
 * sorts them into primary-key, foreign-key and other groups, each wrapped through
 * DhtmlUtil.getHiddenTable. addField renders one labelled row per column, and getSearchField picks
 * the input widget from the column's primitive type, prefilled from the request parameter named
 * after the column.
 */
package com.framework.bean;

import com.framework.core.Loader;
import com.framework.dao.objects.Form;
import com.framework.data.Column;
import com.framework.data.DatabaseInstanceInterface;
import com.framework.data.DatabaseMeta;
import com.framework.util.DhtmlUtil;
import com.framework.view.data.ViewSqlBuilder;
import com.framework.view.html.HtmlForm;

import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.ResponseUtils;

public class SearchBean extends HtmlForm
{
    HttpServletRequest request = null;
    DatabaseInstanceInterface db = null;
    ViewSqlBuilder dataManager = null;
    Form form;
    
	public SearchBean(HttpServletRequest request,Form form) throws Exception
	{
        // The superclass is built from the form's preferences before any other field is set.
        super(form.getPreferences());
        this.form=form;		
        this.request=request;
        // Loader.getRef may create the session loader and load a module from the request, and it
        // throws MappingException when no module can be resolved.
        db = Loader.getRef(request).getDatabaseInstance(form.getDbName());
        db.connect();       
        dataManager = new ViewSqlBuilder(form,request); 
	}
    
	public String getSearch() throws Exception
	{
		StringBuffer buffer = new StringBuffer();
		StringBuffer bufferFk = new StringBuffer();
		StringBuffer bufferPk = new StringBuffer();
		
		// JDBC metadata columns are 1-based, so the loop index j is shifted by one at every call.
		ResultSetMetaData rsMeta = this.dataManager.getData().getResultSetMetaData();
		
		for(int j = 0; j < rsMeta.getColumnCount() ; j++ )
		{
			// The descriptor is looked up by column label, while the hidden, ignored and key
			// checks below use the column name.
			Column column = (Column)this.dataManager.getTableDescriptor().getColumns().get(rsMeta.getColumnLabel(j+1));
			// A hidden column still appears when it is not nullable, so a required field stays
			// searchable; an ignored column is always skipped.
			if((this.form.getHiddenFields().get(rsMeta.getColumnName(j+1)) == null || !column.isNullable()) && this.form.getIgnoredFields().get(rsMeta.getColumnName(j+1)) == null)
			{
				// Primary key wins over foreign key, so a column that is both lands only in the
				// primary-key group.
				boolean isKey = this.dataManager.getTableDescriptor().getPrimaryKeys().containsKey(rsMeta.getColumnName(j+1));
				boolean isForeignKey = this.dataManager.getTableDescriptor().getImportedForeignKeys().containsKey(rsMeta.getColumnName(j+1));
				//Añade el nuevo campo al grupo que le corresponde
			
				if(isKey)
					bufferPk.append(addField(column,rsMeta,j));
				else if(isForeignKey)
					bufferFk.append(addField(column,rsMeta,j));	
				else
					buffer.append(addField(column,rsMeta,j));
			}
		}				
		// The key groups are emitted only when they have rows, but the "Otros Campos" table is
		// always emitted, even when empty; the key tables take ids formed from the form id plus
		// "Pk" or "Fk".
		String toRet = "";
		if(!((bufferPk.toString()).equals("")))
		toRet += DhtmlUtil.getHiddenTable(this.form.getId()+"Pk","Campos principales","none",bufferPk.toString(),request.getContextPath());
		
		if(!((bufferFk.toString()).equals("")))
		toRet += DhtmlUtil.getHiddenTable(this.form.getId()+"Fk","Campos principales","none",bufferFk.toString(),request.getContextPath());
		
		toRet += DhtmlUtil.getHiddenTable(this.form.getId(),"Otros Campos","none",buffer.toString(),request.getContextPath());
		
		return toRet;
	}
    
    /**
     * j is the zero-based loop index, so the metadata index passed on is j+1; each field is
     * followed by a thin spacer row spanning 50 columns.
     */
    public StringBuffer addField(Column column,ResultSetMetaData rsMeta,int j) throws Exception
    {
    	StringBuffer buffer = new StringBuffer();
        
			buffer.append("<tr id='"+rsMeta.getColumnName(j+1)+"' style='display:'>" + "\n");
            buffer.append("<td  class='headerVertical'>"+column.getRemarks()+": </td>" +"\n");
            // The column remarks serve as the label text and are also passed on to the widget
            // builder.
            buffer.append(getSearchField(column.getRemarks(),rsMeta,j+1,request));
            buffer.append("</tr>\n");
            buffer.append("<tr><td height='4' colspan='50'></td></tr>\n");           
    	
        return buffer;
    }

    /**
     * i is a 1-based metadata index. A missing parameter becomes an empty value, and present
     * values go through Struts ResponseUtils.filter, which escapes HTML special characters before
     * they reach the markup.
     */
    public String getSearchField(String label,ResultSetMetaData rs,int i,HttpServletRequest request) throws Exception
    {
    	int type = rs.getColumnType(i);
    	String typeStrg = DatabaseMeta.getPrimitiveType(type);
    	
   		String value = (request.getParameter(rs.getColumnName(i)) == null? "" : ResponseUtils.filter(request.getParameter(rs.getColumnName(i))));
   		// Date columns search a range: a column "birth" reads its start from "birth" and its end
   		// from "birthEnd".
   		String valueEnd = (request.getParameter(rs.getColumnName(i)+"End") == null? "" : ResponseUtils.filter(request.getParameter(rs.getColumnName(i)+"End")));
   		
    	// Numeric, date and boolean get dedicated widgets; any other primitive type falls through
    	// to a plain text input.
    	if(typeStrg.equals("numeric"))
  			return getNumericInput(label,rs.getColumnName(i),value);
    	else if(typeStrg.equals("date"))
    		return "<td>Entre: "+getCalendar(rs.getColumnName(i),value)+" y " +getCalendar(rs.getColumnName(i)+"End",valueEnd)+"</td>";
    	else if(typeStrg.equals("boolean"))
    		return getBoolean(rs.getColumnName(i),value);
    	else
    		return getInput(rs.getColumnName(i),value);
    }
}
