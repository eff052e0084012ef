/*
 * Sets the contract for a report view that renders on its own thread. Callers load the result set,
 * metadata, request, report and row range through the setters, run the view, then read the rows
 * from getBuffer. Header, paging-bar and count builders supply the rest of the page.
 */
package com.framework.grid.report;

import com.framework.dao.objects.Report;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletRequest;

public interface ReportInterface extends Runnable{

    public void setDbMeta(DatabaseMetaData dbMeta);    
    public void setReport(Report report);
    public void setPosFin(int posFin);
    public void setPosIni(int posIni);
    public void setRequest(HttpServletRequest request);
    public void setRsMeta(ResultSetMetaData rsMeta);
    public void setSet(ResultSet set);
    public void setShowAll(boolean showAll);
    public void setNumRows(int numRows);
    public String getHeader(boolean showAll)throws Exception;
    public StringBuffer getBuffer();
    public StringBuffer getPages(String id,int totalNumRows)throws Exception;
    public String getCount(int totalNumRows);
}
