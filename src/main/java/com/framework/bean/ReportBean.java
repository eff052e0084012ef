/*
 * Renders a report as HTML. ReportSqlBuilder runs the report query for the current request, and
 * getView hands row ranges of its shared result set to one or two ReportInterface renderers chosen
 * by the render preference. The output is wrapped in a hidden table and preceded by a script
 * setting totalRegs. getFormParameters and getDimensions draw the filter inputs from the report's
 * parameters and the builder's dimensions, and the request is held both here and in the builder.
 */
package com.framework.bean;

import com.framework.dao.objects.Report;
import com.framework.dao.objects.ReportParameters;
import com.framework.grid.report.HorizontalReport;
import com.framework.grid.report.ReportInterface;
import com.framework.grid.report.VerticalReport;
import com.framework.util.DhtmlUtil;
import com.framework.view.data.ReportSqlBuilder;
import com.framework.view.html.HtmlForm;

import java.sql.DatabaseMetaData;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class ReportBean extends HtmlForm{
	HttpServletRequest request;
	String table="";
	Report report=null;
	String paramsUrl="";
	String formDatePreferedFormat="";
	ReportSqlBuilder dataManager=null;
		
	
	public ReportBean(Report report,HttpServletRequest request) throws Exception{
		super(report.getPreferences());
		this.report=report;
		this.request=request;
		dataManager=new ReportSqlBuilder(report,request);
	}
	
	public String getView(boolean showAll) throws Exception{
		dataManager.setRequest(request);
		// Data is reloaded before the metadata is read, so the header and the rows match the
		// current request.
		dataManager.reloadData();

		//we get the metadata from the Database		
		ResultSetMetaData rsMeta=dataManager.getData().getResultSetMetaData();
		DatabaseMetaData dbMeta=dataManager.getData().getDatabaseMetaData();
		
		int j=0;
		String ret="";
		int i=dataManager.getData().getNumRows();		
		
		// Above 20 rows the range is split at i/2: 25 rows give j=12, with ranges 0 to 12 and 13
		// to 25.
		if(i>20){
			j=i/2;			
			
			ReportInterface view1=initReport(0,j,showAll,rsMeta,dbMeta);
			ReportInterface view2=initReport(j+1,i,showAll,rsMeta,dbMeta);	
			
			// one half after the other: both move the cursor of the same result set
			Thread thread1=new Thread(view1);
			thread1.start();
			thread1.join();
			Thread thread2=new Thread(view2);
			thread2.start();
			
			thread2.join();
			
			ret=view1.getHeader(showAll)+""+view1.getBuffer().toString()+view2.getBuffer().toString();
			
			// Paging links and the row count are added unless showall is "true".
			if(request.getParameter("showall")==null || !request.getParameter("showall").equals("true"))
				ret+="</tbody></table>"+view1.getPages(report.getId(),dataManager.getData().getNumRows()).toString()+""+view1.getCount(dataManager.getData().getNumRows()); 
			ret+="</tbody>";			
		}else if(i!=0){
			// Moves the cursor to the first row before the single renderer reads.
			dataManager.getResultSet().absolute(1);
			ReportInterface view2=initReport(0,dataManager.getData().getNumRows(),showAll,rsMeta,dbMeta);
			Thread thread2=new Thread(view2);
			thread2.start();
			thread2.join();
					
			ret=view2.getHeader(showAll)+""+view2.getBuffer().toString()+"</tbody>";
			if(request.getParameter("showall")==null || !request.getParameter("showall").equals("true"))
				ret+=view2.getPages(report.getId(),dataManager.getData().getNumRows())+""+view2.getCount(dataManager.getData().getNumRows());
		}else{
					// With no rows, only the header is returned, without the hidden table or the
					// totalRegs script.
					ReportInterface view1=initReport(0,j,showAll,rsMeta,dbMeta);
					return view1.getHeader(showAll).toString();
			   }

		
		ret=DhtmlUtil.getHiddenTable(report.getId(),"Datos","",ret+""+dataManager.getGlobal_params(),request.getContextPath());
		
		return DhtmlUtil.printJs("var totalRegs="+dataManager.getData().getNumRows())+""+ret;
	}
	
	public ReportInterface initReport(int posIni,int posFin,boolean showAll,ResultSetMetaData rsMeta,DatabaseMetaData dbMeta){
		ReportInterface v=null;
		// A render preference of "vertical" selects VerticalReport; any other value, or none,
		// selects HorizontalReport. Every renderer shares the builder's result set and total row
		// count.
		if(report.getPreference("render")!=null && report.getPreference("render").equals("vertical"))
			v=new VerticalReport();
		else
			v=new HorizontalReport();
		
		v.setDbMeta(dbMeta);
		v.setReport(report);
		v.setPosIni(posIni);
		v.setPosFin(posFin);
		v.setRequest(request);
		v.setRsMeta(rsMeta);
		v.setSet(dataManager.getResultSet());
		v.setShowAll(showAll);
		v.setNumRows(dataManager.getData().getNumRows());
		return v;
	}
	
	public String getFormParameters() throws SQLException, Exception{
		Enumeration e=report.getParameters().keys();
		StringBuffer buffer=new StringBuffer();
		
		while(e.hasMoreElements()){
			String name=(String)e.nextElement();
			
			ReportParameters param=(ReportParameters)report.getParameters().get(name);
			buffer.append("<tr><td class='headerVertical'>"+param.getLabel()+"</td>"+"\n");
					buffer.append("<td class='columnVertical'>\n");
				// Parameters without a dataset get a typed input prefilled from the request
				// parameter of the plain name. Those with a dataset get a list built by running
				// its SQL. Either field is named with the "Param" suffix.
				if(param.getDataset()==null)
					buffer.append(getField(param,request.getParameter(param.getName())));
				else{
					String sql=param.getDataset();
					
					buffer.append(getList(param.getName()+"Param",dataManager.getDataSet(sql)));									
				}
			buffer.append("</td></tr>");
		}
		return buffer.toString();
	}
	
	/**
	 * For string, numeric and date types, a value present in the request makes the field
	 * read-only. An unknown type returns null, which StringBuffer.append writes as the text
	 * "null".
	 */
	public String getField(ReportParameters param,String value){
		int size=100;
		
		if(param.getType().equals("string"))
			return getInput(param.getLabel(),param.getName()+"Param",value==null?"":value,size,false,false,value==null?false:true);
		else if(param.getType().equals("numeric"))
			return getNumericInput(param.getLabel(),param.getName()+"Param",value==null?"":value,size,false,false,value==null?false:true);
		else if(param.getType().equals("date") || param.getType().equals("dateNoHour"))			
			return getCalendar(param.getName()+"Param",value==null?"":value,size,false,false,value==null?false:true);			
		else if(param.getType().equals("boolean"))			
			return getBoolean(param.getLabel(),param.getName()+"Param",value==null?"":value,false,value==null?false:true);
		else
			return null;
		
	}
	
	public String getDimensions() throws SQLException, Exception{
		Hashtable dimensionsMap=dataManager.getDimensions();		
		StringBuffer buffer=new StringBuffer();
		
		Enumeration e=dimensionsMap.keys();
		buffer.append("<table width='40%'><tr>");
		while(e.hasMoreElements()){
			String key=(String)e.nextElement();			
			String initValue=request.getParameter(key);
			
			// Draws one list per dimension, preselected from the request parameter of the same
			// name. The button submits through the page's sendDimensions().
			buffer.append("<td>"+key+": </td><td>"+getList(key,"name","value",(Hashtable)dimensionsMap.get(key),initValue)+"</td>");
		}
		buffer.append("<td colspan='2'><div align='center'><a href='javascript:sendDimensions()'><img src='"+DhtmlUtil.getMessage("imgPath")+"/ir.png' border='0'></a></div></td></tr>");		
		
		buffer.append("</tr></table>");
		
		return buffer.toString();
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		// Keeps the builder's request in step with this bean's.
		this.dataManager.setRequest(request);
		this.request = request;
	}
}
