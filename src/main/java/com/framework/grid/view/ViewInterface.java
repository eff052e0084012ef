/*
 * Contract for grid views. CommonView.initView fills a view through the setters, the view then
 * runs as a Runnable, and its HTML is read back with getBuffer.
 */
package com.framework.grid.view;

import com.framework.dao.objects.Form;
import com.framework.data.Table;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletRequest;

/**
 * Esta interfaz debe ser implementada por todas las clases del paquete framework.grid.view
 * @interface ViewInterface
 *
 */
public interface ViewInterface extends Runnable {
	
	/* Setters */
	public void setDbMeta(DatabaseMetaData dbMeta);	
	public void setForm(Form form);
	public void setPosFin(int posFin);
	public void setPosIni(int posIni);
	public void setRequest(HttpServletRequest request);
	public void setRsMeta(ResultSetMetaData rsMeta);
	public void setSet(ResultSet set);
	public void setShowAll(boolean showAll);
	public void setTableDesc(Table tableDesc);
	public void setNumRows(int numRows);
	/* Getters */
	public String getHeader(boolean showAll) throws Exception;
	/**
	 * Returns the live buffer, and CommonView.run appends a second view's buffer to it.
	 */
	public StringBuffer getBuffer();
	public StringBuffer getPages(String id, int totalNumRows)throws Exception;
	public String getCount(int totalNumRows);
}
