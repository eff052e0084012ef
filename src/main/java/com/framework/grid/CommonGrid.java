/*
 * Builds HTML fragments for a paged data grid: page navigation bars, a total-record line, cell
 * values read from a JDBC result set, and per-row option icons that call client-side JavaScript.
 * The public fields hold the render state (result set, its metadata, the request, the row range
 * and the output buffer), which subclasses fill through setters before rendering and read back
 * through getBuffer. Page sizes come from the regPerPage message read through DhtmlUtil. The
 * option builders read the request field for its context path, so it must be set before they run.
 */
package com.framework.grid;

import com.framework.dao.objects.Option;
import com.framework.util.DhtmlUtil;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class CommonGrid {
    
    /**
     * Rendering code appends rows here; getBuffer and setBuffer expose it, and a split report
     * replaces it with its children's joined output.
     */
    public StringBuffer buffer = new StringBuffer();
    public String otherColumns = "";    
    public volatile ResultSetMetaData rsMeta;
    public volatile DatabaseMetaData dbMeta;    
    public volatile boolean showAll;
    public volatile int posIni;
    public volatile int posFin;
    public volatile int numRows;
    public volatile ResultSet set;
    public volatile HttpServletRequest request;    
    /**
     * The report run methods set this to true when rendering finishes, and also after an
     * exception.
     */
    public volatile boolean end = false;    
    /**
     * Number of hidden page bodies opened by the last getTableBody call; each call resets it to
     * zero.
     */
    public int pages = 0;
    /**
     * Read once per instance from the regPerPage message; a message that is not an integer makes
     * construction throw NumberFormatException.
     */
    public int regPerPage = Integer.parseInt(DhtmlUtil.getMessage("regPerPage"));

    public StringBuffer getPages(String id,int totalNumRows)throws Exception{
        // Reads the page size from the message again instead of using the field, so setRegPerPage
        // does not affect this bar.
        int regPerPage = Integer.parseInt(DhtmlUtil.getMessage("regPerPage"));
        int pages = totalNumRows/regPerPage;
        StringBuffer buffer = new StringBuffer();
        // The division rounds down, so 5 rows at 10 per page give 0 and return an empty bar; less
        // than one full page gets no navigation.
        if(pages == 0) return buffer;
        // Rounds up for a partial last page: 25 rows at 10 per page become 3 pages, while exactly
        // 20 rows stay 2.
        if(totalNumRows%regPerPage != 0) pages++;
        buffer.append("<table width='300'><tbody><tr>");
        buffer.append("<td class='numRegs' width='20' id='goBack"+id+"' style='display:' valign='middle'"+
            "><a href='javascript:firstPage(\""+id+"\")'><img src='../images/first.gif' border='0'></a></td>");
        buffer.append("<td class='numRegs' width='20' id='goBack"+id+"' style='display:' valign='middle'"+
            "><a href='javascript:backPage(\""+id+"\")'><img src='../images/previous.gif' border='0'></a></td>");
        // The page-number input and its 'de N' total appear only with at least two pages; a single
        // full page still gets the four arrow buttons.
        if(pages>=2){
            buffer.append("<td class='numRegs'><div align='center'>P\u00e1gina: "+
                "<input type='text' name='pagInput' value='1' size='2' class='inputPage'>");
            buffer.append(" de "+pages);
            buffer.append("<a href='javascript:gotoPage(\""+id+"\")'> Ir</a>"+
                DhtmlUtil.getMessage("spacer")+"</div></td>");
        }
        buffer.append("<td width='20' class='numRegs' id='goNext"+id+"' style='display:'>"+
            "<div align='center'> <a href='javascript:nextPage(\""+id+"\")'><img src='../images/next.gif' border='0'></a></td>");
        buffer.append("<td width='20' class='numRegs' id='goNext"+id+"' style='display:'>"+
            "<div align='center'> <a href='javascript:lastPage(\""+id+"\")'><img src='../images/last.gif' border='0'></a></td>");
        // Emits maxPage as a script variable so the client code can read the page count.
        buffer.append("</tr></tbody>"+DhtmlUtil.printJs("var maxPage="+pages));
        buffer.append("</table>");
        return buffer;
    }

    /**
     * Returns a one-row table with the total record count, printed as given with no number
     * formatting.
     */
    public String getCount(int totalNumRows){
        String count = "<table width='100%'><tbody><tr><td></td>"+
            "<td class='numRegs' colspan='50' width='100%' height='6'>"+
            "N\u00famero total de registros: "+totalNumRows+"</td></tr></tbody></table>";
        return count;
    }

    /**
     * Builds a variant of the paging bar as table rows with back and next messages. Unlike
     * getPages, it rounds up before testing and emits nothing unless there are at least two pages.
     */
    public StringBuffer getPages1(int totalNumRows)throws Exception{
        int regPerPage = Integer.parseInt(DhtmlUtil.getMessage("regPerPage"));
        int pages = totalNumRows/regPerPage;
        if(totalNumRows%regPerPage != 0) pages++;
        StringBuffer buffer = new StringBuffer();
        if(pages>1){
            buffer.append("<tr class='paginationTd' height='10'><td colspan='50' width='100%' height='6' ></td></tr>");
            buffer.append("<tr class='paginationTd'><td colspan='50' width='100%'><div align='center'>");
            buffer.append(DhtmlUtil.getMessage("back")+DhtmlUtil.getMessage("spacer"));
            // Numbered links appear only from three pages up, so two pages show just back and
            // next. Links are 1-based: loop index i calls showPage(i+1).
            if(pages>2)
                for(int i=0;i<pages;i++)
                    buffer.append("<a href='javascript:showPage("+(i+1)+")'>"+(i+1)+"</a>"+
                    DhtmlUtil.getMessage("spacer"));
            buffer.append(DhtmlUtil.getMessage("next"));
            buffer.append("</div></td></tr>"+DhtmlUtil.printJs("var maxPage="+pages));
        }
        return buffer;
    }

    /**
     * Returns the display text of one cell. column is the 1-based JDBC index, and the value is
     * read by column name from the current row of set.
     */
    public String getFieldValue(ResultSet set,ResultSetMetaData rs,int column)
    throws Exception{
        String value = "";
        int type = rs.getColumnType(column);
        // NUMERIC columns skip the empty and null checks and go through reformatNumber. If the
        // result contains ',00', everything from its first occurrence is dropped, so '1.234,00'
        // shows as '1.234'.
        if(type==Types.NUMERIC){
            value = DhtmlUtil.reformatNumber(set.getString(rs.getColumnName(column)));
            value = value.indexOf(",00") > -1?value.substring(0,value.indexOf(",00")):value;
            return value;
        }
        // This no-data message stays for null, blank or literal 'null' values, because only the
        // branches below overwrite it.
        value = DhtmlUtil.getMessage("view.noData");
        if(!(rs==null || set==null || set.getString(rs.getColumnName(column))==null ||
        set.getString(rs.getColumnName(column)).trim().equals("") ||
        set.getString(rs.getColumnName(column)).trim().equals("null")) && type != Types.BIT){
            value = maskUrl(set.getString(rs.getColumnName(column)));
        }else if(type == Types.BIT){
                // BIT columns show 'si' when true and 'no' otherwise, including when the metadata
                // or the set is null.
                if(!(rs==null || set==null) && set.getBoolean(rs.getColumnName(column))) value = "si";
                else value = "no";
        }
        return value;
    }

    public String maskUrl(String value){
        String text = escapeHtml(value);
        if(value.startsWith("http://")) return "<a href='"+text+"' target='_blank'>"+text+"</a>";
        return text;
    }

    /**
     * Replaces the five HTML-special characters with entities, so the text can sit in element
     * content or in single- or double-quoted attributes without closing them. Null input gives
     * null.
     */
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

    /**
     * Only the exact render value 'vertical' selects the vertical layout; null or any other value
     * gives the horizontal one.
     */
    public StringBuffer getOptions(int number,Hashtable options,String render){
        if(render!=null && render.equals("vertical"))
            return getVerticalOptions(number, options);
        return getHorizontalOptions(number, options);
    }

    public StringBuffer getVerticalOptions(int number,Hashtable options){
        StringBuffer html = new StringBuffer();
        html.append("<table width='50%'><center><tr>");
        // Hashtable key order is unspecified, so i is only the option's position in this
        // enumeration; it matches the urls entry pushed in the same pass.
        Enumeration e = options.keys();
        int i = 0;
        while(e.hasMoreElements()){
            String key = (String)e.nextElement();
            Option option = (Option)options.get(key);
            html.append("<td class='tdOptions' borderColor='#cccccc'><div align='center'>");            
            html.append(DhtmlUtil.printJs("urls[urls.length]='"+
                    (option.getUrl().startsWith("http://")?
                        option.getUrl():request.getContextPath()+"/"+option.getUrl())+"'"));
            html.append("<a href='javascript:sendRegistryAction("+number+
            ","+i+", \""+option.getTarget()+"\""+")'>"+
            "<img alt='"+(option.getLabel()==null?"_self":option.getLabel())+"' border='0' src='"+
            (option.getIcon().startsWith("http://")?option.getIcon():
            (DhtmlUtil.getMessage("imgPath")+"/"+option.getIcon()))+
            "'> "+option.getLabel()+"</a>");
            i++;
            // The separator is skipped after the last option, so n options get n-1 bars.
            if(i != options.size())
                html.append("</div></td><td><font color='#0093D0'> | </font><td>");
        }
        html.append("</tr></center></table>");
        return html;
    }

    /**
     * Renders all options of one row as icon links in a single cell; the labels appear only as alt
     * text.
     */
    public StringBuffer getHorizontalOptions(int number,Hashtable options){
        StringBuffer html = new StringBuffer();
        html.append("<td width='40' class='tdOptions' nowrap><div align='center'>");
        Enumeration e = options.keys();
        int i = 0;
        while(e.hasMoreElements()){
            String key = (String)e.nextElement();
            Option option = (Option)options.get(key);
            // URLs go to the client urls array only when number is 1. The array then holds one
            // entry per option, and index i in every row's link points into that same list.
            if(number == 1)
                html.append(DhtmlUtil.printJs("urls[urls.length]='"+
                    (option.getUrl().startsWith("http://")?
                        option.getUrl():request.getContextPath()+"/"+option.getUrl())+"'"));

            // A null target becomes an empty string here, whereas the vertical layout prints the
            // target as given.
            html.append("<a href='javascript:sendRegistryAction("+number+
            ","+i+", "+"\""+(option.getTarget()==null?"":option.getTarget())+"\""+")'>"+
            "<img alt='"+option.getLabel()+"' border='0' src='"+
            (option.getIcon().startsWith("http://")?option.getIcon():
            (DhtmlUtil.getMessage("imgPath")+"/"+option.getIcon()))+
            "'></a>");
            i++;
        }
        html.append("</div></td>");
        return html;
    }

    /**
     * @return the buffer
     */
    public StringBuffer getBuffer() {
        return buffer;
    }

    /**
     * @param buffer the buffer to set
     */
    public void setBuffer(StringBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * @return the dbMeta
     */
    public DatabaseMetaData getDbMeta() {
        return dbMeta;
    }

    /**
     * @param dbMeta the dbMeta to set
     */
    public void setDbMeta(DatabaseMetaData dbMeta) {
        this.dbMeta = dbMeta;
    }

    /**
     * @return the end
     */
    public boolean isEnd() {
        return end;
    }

    /**
     * @param end the end to set
     */
    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * @return the numRows
     */
    public int getNumRows() {
        return numRows;
    }

    /**
     * @param numRows the numRows to set
     */
    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    /**
     * @return the pages
     */
    public int getPages() {
        return pages;
    }

    /**
     * @param pages the pages to set
     */
    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * @return the posFin
     */
    public int getPosFin() {
        return posFin;
    }

    /**
     * @param posFin the posFin to set
     */
    public void setPosFin(int posFin) {
        this.posFin = posFin;
    }

    /**
     * @return the posIni
     */
    public int getPosIni() {
        return posIni;
    }

    /**
     * @param posIni the posIni to set
     */
    public void setPosIni(int posIni) {
        this.posIni = posIni;
    }

    /**
     * @return the regPerPage
     */
    public int getRegPerPage() {
        return regPerPage;
    }

    /**
     * @param regPerPage the regPerPage to set
     */
    public void setRegPerPage(int regPerPage) {
        // This changes only the field that getTableBody uses for page breaks; getPages and
        // getPages1 read the message again.
        this.regPerPage = regPerPage;
    }

    /**
     * @return the request
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * @param request the request to set
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * @return the rsMeta
     */
    public ResultSetMetaData getRsMeta() {
        return rsMeta;
    }

    /**
     * @param rsMeta the rsMeta to set
     */
    public void setRsMeta(ResultSetMetaData rsMeta) {
        this.rsMeta = rsMeta;
    }

    /**
     * @return the set
     */
    public ResultSet getSet() {
        return set;
    }

    /**
     * @param set the set to set
     */
    public void setSet(ResultSet set) {
        this.set = set;
    }

    /**
     * @return the showAll
     */
    public boolean isShowAll() {
        return showAll;
    }

    /**
     * @param showAll the showAll to set
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

}
