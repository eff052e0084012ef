/*
 * Adds a Report definition to the grid state and creates report views. getReport(ini, fin,
 * showAll) picks a vertical or horizontal view from the report's render preference and copies the
 * shared state into it. It also builds hidden inputs that carry a row's raw column values in the
 * form.
 */
package com.framework.grid.report;

import com.framework.dao.objects.Report;
import com.framework.grid.CommonGrid;

public class CommonReport extends CommonGrid {

    volatile Report report = null;

    /**
     * The new view shares this object's result set, metadata and request but starts with its own
     * empty buffer. report must be non-null, because its render preference is read first.
     */
    public ReportInterface getReport(int ini,int fin,boolean showAll){
        ReportInterface view = null;
        if(report.getPreference("render")!=null && report.getPreference("render").equals("vertical")){
            System.out.println("Vertical");
            view = new VerticalReport();
        }else view = new HorizontalReport();
        view.setDbMeta(dbMeta);
        view.setReport(report);
        view.setPosIni(ini);
        view.setPosFin(fin);
        view.setRequest(request);
        view.setRsMeta(rsMeta);
        view.setSet(set);
        view.setShowAll(showAll);
        view.setNumRows(getNumRows());
        return view;
    }

    /**
     * @return the report
     */
    public Report getReport() {
        return report;
    }

    /**
     * @param report the report to set
     */
    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * The input is named by the escaped name followed by the record number: name 'ID' and record 3
     * give 'ID3'. A null value is printed as the text null.
     */
    public String getHidden(int record,String name,String value){
        return "<input type='hidden' name='"+escapeHtml(name)+record+"' value='"+escapeHtml(value)+"'>";
    }

    private static String escapeHtml(String s){
        if(s == null) return null;
        StringBuilder out = new StringBuilder(s.length());
        for(int k = 0; k < s.length(); k++){
            char c = s.charAt(k);
            switch(c){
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
