/*
 * Renders the rows of an HTML form for a database record. getForm fills each field from a query
 * result, while getInsertForm builds empty or request-prefilled fields from column metadata alone.
 * The constructor looks up the database by the form's db name through Loader, connects it and
 * creates the ViewSqlBuilder that supplies the SQL, the parameters and the table descriptor. For
 * each column, the hidden and ignored settings decide whether a row is drawn, and
 * getEditFieldInitValue or getEditFieldForeign picks the widget from the SQL type or the imported
 * foreign key. The request is kept both here and in the builder, so change it only through
 * setRequest.
 */
package com.framework.bean;

import com.framework.core.Loader;
import com.framework.dao.objects.Form;
import com.framework.dao.objects.FormParameters;
import com.framework.data.Column;
import com.framework.data.Data;
import com.framework.data.DatabaseInstance;
import com.framework.data.DatabaseMeta;
import com.framework.data.ForeignKey;
import com.framework.data.PrimaryKey;
import com.framework.data.Table;
import com.framework.data.impl.DataImpl;
import com.framework.util.DhtmlUtil;
import com.framework.view.data.ViewSqlBuilder;
import com.framework.view.html.HtmlForm;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class FormBean extends HtmlForm {
	HttpServletRequest request=null;
	/**
	 * Connected in the constructor and used for every query this bean runs, including the
	 * foreign-key option lists.
	 */
	DatabaseInstance db=null;
	ViewSqlBuilder dataManager=null;
	Form form;
	
	public FormBean(HttpServletRequest request,Form f) throws Exception{
		super(f.getPreferences());
		this.form=f;
		db=Loader.getRef(request).getDatabaseInstance(f.getDbName());	
		db.connect();	
		dataManager=new ViewSqlBuilder(form,request);
		// Must come after the builder is created, because setRequest passes the request on to
		// dataManager.
		setRequest(request);		
	}
	
	public String getForm(){
		try{
			// Refreshes the builder's request so the statement and its parameters reflect the
			// current request.
			dataManager.setRequest(request);
			
			StringBuffer buffer=new StringBuffer();
			String sql=dataManager.getFormStatement();
			Data dataForm=new DataImpl(sql,db);
			// The statement is prepared with the builder's own parameter list, so the placeholders
			// and the values come from the same source.
			dataForm.getData(dataManager.prepare(sql,dataManager.getParams()));		
		
			java.sql.ResultSet formSet=dataForm.getResultSet();
			java.sql.ResultSetMetaData rsMeta=dataForm.getResultSetMetaData();
		
			
			// build form from metadata
			formSet.beforeFirst();
			// Every returned row adds a full set of field rows.
			while(formSet.next()){							
				// JDBC columns are 1-based, hence j+1 in every metadata and value call.
				for(int j=0;j<rsMeta.getColumnCount();j++){				
					// Hidden is checked before ignored, so a column listed in both becomes a
					// hidden input carrying its current value.
					if(form.getHiddenFields().get(rsMeta.getColumnName(j+1))!=null)
						buffer.append(getHiddenField(rsMeta.getColumnName(j+1),formSet.getString(rsMeta.getColumnName(j+1)))+"\n");
					else if(form.getIgnoredFields().get(rsMeta.getColumnName(j+1))!=null); // ignored fields are not rendered
					else{
						buffer.append("<tr id='"+rsMeta.getColumnName(j+1)+"' style='display:'>"+"\n");
						// The descriptor is looked up by column label while the other checks use
						// the column name; if no descriptor matches, the resulting exception ends
						// the loop and the catch returns its text.
						Column column=(Column)dataManager.getTableDescriptor().getColumns().get(rsMeta.getColumnLabel(j+1));
						// Falls back to the column's database remarks when the form defines no
						// label.
						String label=form.getLabel(column.getName())==null?column.getRemarks():form.getLabel(column.getName());
						boolean isKey=dataManager.getTableDescriptor().getPrimaryKeys().containsKey(rsMeta.getColumnName(j+1));
						boolean isForeignKey=dataManager.getTableDescriptor().getImportedForeignKeys().containsKey(rsMeta.getColumnName(j+1));
				
						// Only primary-key columns get the required marker here; the insert form
						// also marks non-nullable columns.
						buffer.append("<td  class='headerVertical'>"+label+(isKey?"<span class='atnMsg'>* </span>":" ")+": </td>"+"\n");
						buffer.append("<td class='columnVertical'>\n");
						boolean isReadonly=false;
						if(form.getReadonlyFields().get(rsMeta.getColumnName(j+1))==null)
							isReadonly=false;
						else
							isReadonly=true;
					
						
						// Set foreign values to fields
						if(!isForeignKey || isKey)
							buffer.append(getEditField(label,formSet,rsMeta,j+1,isKey,column.isNullable(),isReadonly)+"\n");
						else{
							// Primary keys that are also foreign keys take the plain edit field
							// above. A non-key foreign key gets a select of referenced rows,
							// unless the form maps it to a request parameter; then it is drawn as
							// a plain field with the key flag set.
							if(form.getParams()!=null && form.getParams().containsKey(column.getName()))
								buffer.append(getEditField(label,formSet,rsMeta,j+1,true,column.isNullable(),isReadonly)+"\n");
							else
								buffer.append(getEditFieldForeign(formSet,rsMeta,j+1,column)+"\n");
						}									
					
						// Each visible field is followed by a spacer row.
						buffer.append("</td></tr><tr><td height='4' colspan='50'></td></tr>\n");
					}
				}
			}		
			return buffer.toString();
		}catch(Exception e){
			// Any failure is printed and its text returned in place of the form HTML, so callers
			// always receive a string.
			e.printStackTrace();
			return e+"";
		}
	}
	
	/**
	 * Draws fields for a new record. Only the builder's result set metadata is read, and initial
	 * values come from request parameters or are left blank. It reuses the request already given
	 * to the builder and does not refresh it.
	 */
	public String getInsertForm(){
		try{
			StringBuffer buffer=new StringBuffer();
			
			java.sql.ResultSetMetaData rsMeta=dataManager.getData().getResultSetMetaData();		

			
			// build form from metadata		
			for(int j=0;j<rsMeta.getColumnCount();j++){
				
				Column column=(Column)dataManager.getTableDescriptor().getColumns().get(rsMeta.getColumnLabel(j+1));
				String label=form.getLabel(column.getName())==null?column.getRemarks():form.getLabel(column.getName());
				
				// A hidden column is skipped only when it accepts nulls; a non-nullable hidden
				// column falls through and is drawn as a visible field.
				if(form.getHiddenFields().get(rsMeta.getColumnName(j+1))!=null && column.isNullable()); // hidden fields that accept nulls are skipped
				else if(form.getIgnoredFields().get(rsMeta.getColumnName(j+1))!=null); // ignored fields are not rendered
				else{				
					buffer.append("<tr id='"+rsMeta.getColumnName(j+1)+"' style='display:'>"+"\n");
					
					
					boolean isKey=dataManager.getTableDescriptor().getPrimaryKeys().containsKey(rsMeta.getColumnName(j+1));
					boolean isForeignKey=dataManager.getTableDescriptor().getImportedForeignKeys().containsKey(rsMeta.getColumnName(j+1));
						
					// The required marker appears for keys and for non-nullable columns.
					buffer.append("<td class='headerVertical'>"+label+(isKey || !column.isNullable()?"<span class='atnMsg'>* </span>":" ")+":</td>"+"\n");
					buffer.append("<td class='columnVertical'>\n");
					boolean isReadonly=false;
					if(form.getReadonlyFields().get(rsMeta.getColumnName(j+1))==null)
						isReadonly=false;
					else
						isReadonly=true;
					
					// Set foreign values to fields
					if(!isForeignKey)
						if(form.getParams()!=null && form.getParams().containsKey(column.getName())){
						// For a non-foreign column mapped in the form params, the value is read
						// from the request under the mapped request name. For example, a mapping
						// to "cid" with ?cid=5 prefills 5, and the field is drawn with the key
						// flag set.
						String requestParam=((FormParameters)form.getParams().get(column.getName())).getRequest_name();
				
						buffer.append(getEditFieldInitValue(label,request.getParameter(requestParam),rsMeta,j+1,true,column.isNullable(),isReadonly)+"\n");					
					}else if(request.getParameter(column.getName())!=null && !request.getParameter(column.getName()).trim().equals("") && !request.getParameter(column.getName()).trim().equals("null")){
						// Otherwise a request parameter named after the column prefills the field
						// and sets the key flag, unless it is blank or the text "null" after
						// trimming.
						buffer.append(getEditFieldInitValue(label,request.getParameter(column.getName()),rsMeta,j+1,true,column.isNullable(),isReadonly)+"\n");						
					}else{
						// With no usable value, the field is empty and has no key flag.
						buffer.append(getEditFieldInitValue(label,"",rsMeta,j+1,false,column.isNullable(),isReadonly)+"\n");						
					}							
					
					
					else{
							if(form.getParams()!=null && form.getParams().containsKey(column.getName())){		// the params map column names to request parameter names
							String requestParam=((FormParameters)form.getParams().get(column.getName())).getRequest_name();							
						// A mapped foreign column becomes a plain input sized by the descriptor's
						// column length rather than a select. In the check below, the request
						// value is not trimmed, and with no value the select of referenced rows is
						// built without a current row.
						buffer.append(getInput(label,column.getName(),request.getParameter(requestParam),column.getLength(),true,false,isReadonly)+"\n");
					}else if(request.getParameter(column.getName())!=null && !request.getParameter(column.getName()).equals("") && !request.getParameter(column.getName()).equals("null"))
						buffer.append(getEditFieldInitValue(label,request.getParameter(column.getName()),rsMeta,j+1,true,column.isNullable(),isReadonly)+"\n");
					else
						buffer.append(getEditFieldForeign(null,rsMeta,j+1,column)+"\n");
					}									
					
					buffer.append("</td></tr><tr><td height='4' colspan='50'></td></tr>\n");
				}
			}		
			return buffer.toString();
		}catch(Exception e){
			e.printStackTrace();
			return e+"";
		}
	}
	
	
	/**
	 * Reads the column from the builder's current result-set row, falling back to the view.noData
	 * message when the value is null or blank. When the foreign key points at the builder's own
	 * table, a real value is wrapped in a link calling the page's go() function, e.g. 7 becomes <a
	 * href='javascript:go(7)'>7</a>.
	 */
	public String getFieldForeignValue(ResultSetMetaData rs,int i,ForeignKey foreignColumn) throws Exception{
		String value=DhtmlUtil.getMessage("view.noData");
		if(rs!=null && dataManager.getResultSet()!=null && dataManager.getResultSet().getString(rs.getColumnName(i))!=null && !dataManager.getResultSet().getString(rs.getColumnName(i)).trim().equals(""))
			value=dataManager.getResultSet().getString(rs.getColumnName(i));
		
		if(foreignColumn.getPkTableName().equals(dataManager.getTable()) && !value.equals(DhtmlUtil.getMessage("view.noData")))
			value="<a href='javascript:go("+ value+")'"+">"+value+"</a>";
		
		return value;
	}
	
	/**
	 * Takes the value from the current row of set, turning SQL NULL and the text "null" into an
	 * empty string. rs is used unconditionally afterwards, so it must not be null. Boolean columns
	 * are re-read with getBoolean, which gives "false" for SQL NULL.
	 */
	public String getEditField(String label,ResultSet set,ResultSetMetaData rs,int i,boolean isKey,boolean nullable,boolean isReadonly) throws Exception{
		String value="";
		if(rs!=null && set!=null && set.getString(rs.getColumnName(i))!=null && !set.getString(rs.getColumnName(i)).equals("null"))
			value=set.getString(rs.getColumnName(i));
					
		int type=rs.getColumnType(i);
		String typeStrg=DatabaseMeta.getPrimitiveType(type);
				
		if(typeStrg.equals("boolean"))
			value=set.getBoolean(rs.getColumnName(i))+"";
			
		
		return getEditFieldInitValue(label,value,rs,i,isKey,nullable,isReadonly);				
	}
	
	
	/**
	 * Chooses the widget from the column's primitive type: numeric input, calendar, boolean
	 * control or plain input, sized by the column display size. Date keys get a plain input rather
	 * than a calendar.
	 */
	public String getEditFieldInitValue(String label,String value,ResultSetMetaData rs,int i,boolean isKey,boolean nullable,boolean isReadonly) throws Exception{
		int type=rs.getColumnType(i);
		String typeStrg=DatabaseMeta.getPrimitiveType(type);
	
		if(typeStrg.equals("numeric"))
			return getNumericInput(label,rs.getColumnName(i),value,rs.getColumnDisplaySize(i),isKey,nullable,isReadonly);
		
		else if(typeStrg.equals("date") && !isKey)
			return getCalendar(rs.getColumnName(i),value,rs.getColumnDisplaySize(i),nullable,isKey,isReadonly);
		
		else if(typeStrg.equals("boolean"))
			return getBoolean(label,rs.getColumnName(i),value,isKey,nullable);
		
		else
			return getInput(label,rs.getColumnName(i),value,rs.getColumnDisplaySize(i),isKey,nullable,isReadonly);
	}
	
	
	/**
	 * Builds a select listing the rows of the table referenced by the column's imported foreign
	 * key, preselecting the value from set when one is given. When set is null, as in the insert
	 * form, nothing is preselected.
	 */
	public String getEditFieldForeign(ResultSet set,ResultSetMetaData rs,int i,Column column) throws Exception{
		String value="";
		
		String buffer= "<select name='"+rs.getColumnName(i)+"'  onChange='change("+"\""+rs.getColumnName(i)+"\""+")'>";
		
		// Nullable columns start with an empty option so that no reference has to be chosen.
		if(column.isNullable())
			buffer+="<option value=''>------</option>";
			
		if(rs!=null && set!=null)
			value=set.getString(rs.getColumnName(i));
		
		if(value==null)
			value="";
		
		ForeignKey foreignKey=(ForeignKey)dataManager.getTableDescriptor().getImportedForeignKeys().get(column.getName());
			
		String sql="select * from " +foreignKey.getPkTableName();
		
			
		// Now we take parameters in the conditionals if necessary
		Hashtable pkKeys=dataManager.getTableDescriptor().getPrimaryKeys();
		Enumeration eKeys=pkKeys.keys();
		String where="";
		Vector values=new Vector();
		// Each primary key of this table, other than the foreign key's own columns, narrows the
		// list when the request carries it and the referenced table has a column of that name. For
		// example, with keys COMPANY_ID and ITEM_ID, a foreign key ITEM_ID to ITEM.ID and
		// COMPANY_ID=3 in the request, the query becomes select * from ITEM WHERE COMPANY_ID=?
		// order by ID with value 3.
		while(eKeys.hasMoreElements()){
			String key=(String)eKeys.nextElement();
			PrimaryKey pk=(PrimaryKey)pkKeys.get(key);
			if(
					!pk.getColumnName().equals(foreignKey.getPkColumnName()) &&
					!pk.getColumnName().equals(foreignKey.getFkColumnName())
				){
				
				if(request.getParameter(pk.getColumnName())!=null){					
					Table tableForeignDesc=(Table)dataManager.getDbMap().getDatabaseTables().get(foreignKey.getPkTableName());
					// The referenced table's descriptor is loaded on demand when the database map
					// does not yet hold it.
					if(tableForeignDesc==null){
						dataManager.getDbMap().getInfo(foreignKey.getPkTableName());
						tableForeignDesc=(Table)dataManager.getDbMap().getDatabaseTables().get(foreignKey.getPkTableName());
					}
					
					if(tableForeignDesc.getColumns().containsKey(pk.getColumnName())){
						if(!where.equals(""))
							where+=" AND ";
						else
							where+=" WHERE ";
					
						where+=pk.getColumnName()+"=?";
						// The value is added in the same step as its placeholder, keeping both in
						// the same order even though Hashtable key order is unspecified.
						values.add(request.getParameter(pk.getColumnName()));
					}
				}
			}
		}
		
		sql+=where;
		
		sql+=" order by " +foreignKey.getPkColumnName();
		
		Data foreign=new DataImpl(sql,db);
		foreign.getData(dataManager.prepare(sql,values));
			
		foreign.getCount();
				
		int numRows=foreign.getNumRows();		
		
		// With at most one referenced row and a non-nullable column there is nothing to choose.
		// The select is dropped, and the single value, or the literal "vacio" when there is none,
		// is shown as text with a hidden input of the same name.
		if(numRows<=1 && !column.isNullable()){
			buffer="";
			String foreignValue="vacio";
			if(foreign.getResultSet().next())
				foreignValue=foreign.getResultSet().getString(1);
			buffer="<span class='value'>"+ escapeHtml(foreignValue)+"</span>";
			buffer+="<input type='hidden' value='"+escapeHtml(foreignValue)+"' name='"+rs.getColumnName(i)+"'>";
			return buffer;
		}
		
		
		while(foreign.getResultSet().next()){									
			String valor=foreign.getResultSet().getString(1);
			String name=foreign.getResultSet().getString(1);
			
			// The option value is always column 1; the label is column 2 only when the referenced
			// table has exactly two columns, otherwise column 1 again.
			if(foreign.getResultSet().getMetaData().getColumnCount()==2)
				name=foreign.getResultSet().getString(2);
			
			if(valor==null || valor.equals("null"))
				valor="vacio";
					
			// Preselection is plain string equality with the current value, so any formatting
			// difference between the two prevents a match.
			buffer+="<option value='"+escapeHtml(valor)+"' "+(value.equals(valor)?" selected":"")+">"+escapeHtml(name)+"</option>";
		}
		
		buffer+="</select>";
		return buffer;
	}
	
	public String getHiddenField(String name,String value){
		return "<input name='"+name+"' type='hidden' value='"+escapeHtml(value)+"'>";
	}
	

	public String getGlobal_params() {
		return dataManager.getGlobal_params();
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.dataManager.setRequest(request);
		this.request = request;		
	}

	public String getGlobal_keys() {
		return dataManager.getGlobal_keys();
	}


	public ViewSqlBuilder getDataManager() {
		return dataManager;
	}


	public void setDataManager(ViewSqlBuilder dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Replaces only this bean's form; the builder keeps the form it was created with.
	 */
	public void setForm(Form f) {
		this.form=f;		
	}
	
	
}
