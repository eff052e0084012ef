/*
 * Renders a form's query results as an HTML grid. The constructor reads the optional
 * "formDatePreferedFormat" preference and builds a ViewSqlBuilder for the form. getView reloads
 * the builder's data for the current request, creates one or two ViewInterface renderers through
 * initView, each bound to the same result set with a start and end row, runs them on threads that
 * are joined, and joins header, rows, paging and count markup behind a script that sets totalRegs.
 * The other members expose the builder's key and parameter strings and let callers rebind the
 * request.
 */
package com.framework.bean;

import com.framework.dao.objects.Form;
import com.framework.grid.view.HorizontalView;
import com.framework.grid.view.VerticalView;
import com.framework.grid.view.ViewInterface;
import com.framework.util.DhtmlUtil;
import com.framework.view.data.ViewSqlBuilder;

import java.sql.DatabaseMetaData;
import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletRequest;

public class ViewBean
{
	HttpServletRequest request = null;
	String table = "";
	Form form = null;
	/**
	 * Stored and returned by its accessors only.
	 */
	String paramsUrl = ""; 
	/**
	 * Empty unless the form carries the "formDatePreferedFormat" preference.
	 */
	String formDatePreferedFormat = "";
	ViewSqlBuilder queryBuilder = null;
	
	public ViewBean(HttpServletRequest request,Form form) throws Exception
	{
		if(form.getPreference("formDatePreferedFormat") != null)
			this.formDatePreferedFormat = (String)form.getPreference("formDatePreferedFormat");
		
		this.request=request;
        this.form = form;
		this.queryBuilder = new ViewSqlBuilder(form,request);
	}
	
	public String getView(boolean showAll) throws Exception
    {
    	ResultSetMetaData rsMeta;
		DatabaseMetaData dbMeta;		
		// The bean may be reused across requests, so the builder is rebound to the current request
		// before its data is reloaded.
		queryBuilder.setRequest(request);
		queryBuilder.reloadData();	
		rsMeta = queryBuilder.getData().getResultSetMetaData();
		dbMeta = queryBuilder.getData().getDatabaseMetaData();        	
		int j = 0;
		
		String ret="";
		// i holds the number of rows of the reloaded data and decides the rendering branch below.
		int i = queryBuilder.getData().getNumRows();
		
		// Above 20 rows the range is split at i/2: with 41 rows, the first view gets positions 0
		// to 20 and the second 21 to 41.
		if(i > 20)
		{
			// Large result sets are rendered in two halves on separate threads, one after the
			// other, because both move the cursor of the same result set
			j =  i/2;
			ViewInterface view1 = initView(0,j,showAll,rsMeta,dbMeta);
			ViewInterface view2 = initView(j+1,i,showAll,rsMeta,dbMeta);
			Thread thread1 = new Thread(view1);
			thread1.start();
			thread1.join();	
			Thread thread2 = new Thread(view2);
			thread2.start();
			
			thread2.join();
			
			// Only the first view supplies the header; the second contributes just its rows.
			ret = view1.getHeader(showAll) + view1.getBuffer().toString() + view2.getBuffer().toString();
			
			// Paging links and the row count are added unless the request carries showall=true.
			if(request.getParameter("showall") == null || !request.getParameter("showall").equals("true"))
				ret += "</tbody></table>" + view1.getPages(form.getId(),queryBuilder.getData().getNumRows()).toString() + view1.getCount(queryBuilder.getData().getNumRows());
			
			ret += "</tbody>";
		}
		else
		{
			// With no rows only the header is returned, with j still 0, and the return skips the
			// totalRegs script added at the end.
			if(i == 0)
			{
				ViewInterface view1 = initView(0,j,showAll,rsMeta,dbMeta);
				return view1.getHeader(showAll).toString();								
			}
			else
			{
				// The cursor is placed on the first row before the single view reads from it.
				queryBuilder.getResultSet().absolute(1);
				ViewInterface view2 = initView(0,queryBuilder.getData().getNumRows(),showAll,rsMeta,dbMeta);
				Thread thread2 = new Thread(view2);
				thread2.start();
				thread2.join();
				
				ret = view2.getHeader(showAll) + view2.getBuffer().toString() + "</tbody>";
				if(request.getParameter("showall") == null || !request.getParameter("showall").equals("true"))
					ret += view2.getPages(form.getId(),queryBuilder.getData().getNumRows()) + view2.getCount(queryBuilder.getData().getNumRows());
			}
		}
		
		// Both non-empty branches get the totalRegs script prepended, carrying the same row count
		// passed to the views.
		ret =  DhtmlUtil.printJs("var totalRegs=" + queryBuilder.getData().getNumRows()) + ret;
				
		return ret;		
    }

	/**
	 * i and j become the view's start and end positions. A "render" preference of "vertical"
	 * selects VerticalView; any other value, or none, gives HorizontalView. Every view shares the
	 * builder's one result set, descriptor and metadata.
	 */
	public ViewInterface initView(int i,int j,boolean showAll, ResultSetMetaData rsMeta , DatabaseMetaData dbMeta)
	{
		ViewInterface view = null;
		
		if(this.form.getPreference("render") != null && this.form.getPreference("render").equals("vertical"))
			view = new VerticalView();
		else
			view = new HorizontalView();
		
		view.setDbMeta(dbMeta);
		view.setForm(form);
		view.setPosIni(i);
		view.setPosFin(j);
		view.setRequest(request);
		view.setRsMeta(rsMeta);
		view.setSet(queryBuilder.getResultSet());
		view.setShowAll(showAll);
		view.setTableDesc(queryBuilder.getTableDescriptor());
		view.setNumRows(queryBuilder.getData().getNumRows());
		
		return view;
	}
	
	public String getGlobal_keys()
	{
		return this.queryBuilder.getGlobal_keys();
	}

	public String getGlobal_params()
	{
		return this.queryBuilder.getGlobal_params();
	}
	
	public HttpServletRequest getRequest()
	{
		return request;
	}

	/**
	 * The builder is updated too, so the bean and the builder keep working on the same request.
	 */
	public void setRequest(HttpServletRequest request) 
	{
		this.queryBuilder.setRequest(request);
		this.request = request;
	}

	public String getTable()
	{
		return table;
	}

	public void setTable(String table) 
	{
		this.table = table;
	}

	/**
	 * Only the field changes; the query builder keeps the form it was created with.
	 */
	public void setForm(Form form) 
	{
		this.form = form;
	}

	public Form getFormObject() 
	{
		return this.form;
	}

	public String getParamsUrl() 
	{
		return paramsUrl;
	}

	public void setParamsUrl(String paramsUrl)
	{
		this.paramsUrl = paramsUrl;
	}

	public ViewSqlBuilder getQueryBuilder()
	{
		return queryBuilder;
	}

	public void setQueryBuilder(ViewSqlBuilder queryBuilder) 
	{
		this.queryBuilder = queryBuilder;
	}
}
