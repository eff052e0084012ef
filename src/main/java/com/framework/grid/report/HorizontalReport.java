/*
 * Renders a report as a table with one row per record. getHeader emits sortable column headings,
 * and run fills buffer with data rows for positions posIni to posFin. Large ranges are split in
 * half into child views created through getReport; these run one after the other and their output
 * is joined in row order. Rows are grouped into tbody sections of regPerPage rows, all but the
 * first hidden, for client-side paging.
 */
package com.framework.grid.report;

import com.framework.dao.objects.Report;
import com.framework.util.DhtmlUtil;

public class HorizontalReport extends CommonReport implements ReportInterface {

    public String getHeader(boolean showAll)throws Exception{
        StringBuffer header = new StringBuffer();
        int j = 0;
        header.append("<tr>");
        // These empty cells line up with the options cell and the checkbox cell that getTableBody
        // adds to each row.
        if(report.getOptions()!=null && !report.getOptions().isEmpty())
            header.append("<td width='15'></td>");
        if(report.getActions()!=null && !report.getActions().isEmpty())
            header.append("<td width='10' nowrap></td>");
        for(;j<rsMeta.getColumnCount();j++){
            // The column currently sorted offers the opposite sense on click and shows that arrow;
            // every other column sorts Desc first. The orderSense parameter must be present
            // whenever orderCurrent matches a column, because equals is called on it.
            if(request.getParameter("orderCurrent")!=null &&
            request.getParameter("orderCurrent").equals(rsMeta.getColumnName(j+1))){
                header.append("<td class='header' onClick='getOrder(\""+
                rsMeta.getColumnName(j+1)+"\","+"\""+(request.getParameter("orderSense").equals("Asc")?"Desc":
                    "Asc")+"\""+")'>"+rsMeta.getColumnLabel(j+1));
                header.append(" <img src='"+request.getContextPath()+"/images/arrow"+
                (request.getParameter("orderSense").equals("Asc")?"Desc":"Asc")+".gif"+"'></td>");
            }else{
                header.append("<td class='header' style='cursor:hand;' onClick='getOrder(\""+
                rsMeta.getColumnName(j+1)+"\","+"\""+"Desc"+"\""+")'>"+rsMeta.getColumnLabel(j+1));
                header.append(" <img src='"+request.getContextPath()+"/images/arrowN.gif"+
                "' ></td>");
            }
            header.append(DhtmlUtil.getKeyField(rsMeta.getColumnName(j+1)));
        }
        header.append("</tr>\n");
        return header.toString();
    }


    public void run(){
        try{
            // A range whose half-span is at most 20 is rendered directly: 0 to 41 gives 20 and
            // stays here. A range of 0 to 100 splits into 0..50 and 51..100, and each half may
            // split again.
            if((posFin-posIni)/2 <= 20){
                getTableBody();
            }else{
                int half = (posFin-posIni)/2; 
                int j = posIni + half; 
                // both halves are inclusive, so the second one starts after j
                ReportInterface view1 = getReport(posIni,j,showAll);
                ReportInterface view2 = getReport(j+1,posFin,showAll);
                // one half after the other: both move the cursor of the same result set
                Thread thread1 = new Thread(view1);
                thread1.start();
                thread1.join();
                Thread thread2 = new Thread(view2);
                thread2.start();
                thread2.join();
                // This view's buffer becomes view1's buffer, which now also holds view2's rows.
                this.buffer = view1.getBuffer().append(view2.getBuffer());
            }
            setEnd(true);
        }catch(Exception e){
            e.printStackTrace();
            // end is set on failure too, after the stack trace is printed, and the buffer keeps
            // whatever was rendered.
            setEnd(true);
        }
    }

    public void getTableBody()throws Exception{
        int row = getPosIni();
        int j = 0;
        // pages counts only the hidden bodies opened during this call.
        pages = 0;        
        if(getPosIni()==0)
            this.buffer.append("<tbody id='tr1' style='display:'>");
        for(;row<=getPosFin();row++){
        // Row 0 produces no output because result-set rows are numbered from 1, so a range
        // starting at 0 renders from row 1.
        if(row!=0){
            set.absolute(row);//moves to the required row
            int i = set.getRow();//verify the number of the row
            if(i == 0)set.next(); //bring the first row            
            // Starts a new hidden tbody every regPerPage rows unless showAll is set. With 10 per
            // page, row 11 opens tr2 ((11+1)/10+1) and row 21 opens tr3.
            if(row-1 != 0 && (row-1)%regPerPage == 0 && !showAll){
                this.buffer.append("</tbody>\n<tbody id='tr"+((row+1)/regPerPage+1)+"' style='display:none'>");
                pages++;
            }
            // String.equals(null) is false, so this spacer row comes before every data row.
            if(!this.buffer.toString().equals(null))
                this.buffer.append("<tr><td height='6' colspan='50'></td></tr>");
            j = 0;
            this.buffer.append("<tr id='row"+row+"' class='column' "+
            "onMouseOver='mmover("+row+")' "+
            "onMouseOut='mmout("+row+")' "+
            "onMouseDown='set("+row+")'>");
            // Options use the horizontal layout with the row as number, so the URL list is emitted
            // only while row 1 is rendered.
            if(report.getOptions()!=null && !report.getOptions().isEmpty())
                this.buffer.append(getOptions(row,report.getOptions(),null));
            if(report.getActions()!=null && !report.getActions().isEmpty())
                this.buffer.append("<td class='tdOptions' width='10'  nowrap><input type='checkbox' class='checktd'"+
                " name='check"+row+"' value='"+row+"'></td>");
            // Each cell holds the formatted value plus a hidden input, named by column name and
            // row, that carries the raw string from the same row.
            for(;j<rsMeta.getColumnCount();j++){
                this.buffer.append("<td class='columnTd'>");
                this.buffer.append(getFieldValue(set,rsMeta,j+1));
                this.buffer.append(getHidden(row,rsMeta.getColumnName(j+1),set.getString(j+1)));
                this.buffer.append("</td>\n");
             }
            this.buffer.append("</tr>\n");
        }
       }
    }

    public Report getReport() {
        return super.getReport();
    }

    public void setReport(Report report) {
        super.setReport(report);
    }
}
