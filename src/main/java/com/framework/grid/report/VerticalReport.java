package com.framework.grid.report;

import com.framework.dao.objects.Report;

/**
 * Renders each record as label/value rows, so there is no header.
 */
public class VerticalReport extends CommonReport implements ReportInterface {
    
    public String getHeader(boolean showAll)throws Exception{
        return "";
    }

    /**
     * Same inclusive-halves split as HorizontalReport.run, for example 1..100 into 1..50 and
     * 51..100.
     */
    public void run(){
        try{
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
                this.buffer = view1.getBuffer().append(view2.getBuffer());
            }
            setEnd(true);
        }catch(Exception e){
            e.printStackTrace();
            setEnd(true);
        }
    }


    /**
     * The opening table tag is written only for a range starting at 0. Every range closes its
     * tbody at the end.
     */
    public void getTableBody()throws Exception{
        int row = getPosIni();
        int j = 0;
        pages = 0;
        if(getPosIni()==0)
            this.buffer.append("<table width='50%'><tbody id='tr1' style='display:'>");
        for(;row<=getPosFin();row++){
        if(row!=0){
            set.absolute(row);//moves to the required row
            int i = set.getRow();//verify the number of the row
            if(i == 0)set.next(); //bring the first row
            if(row != 1 && row-1 != 0 && (row-1)%regPerPage == 0 && !showAll){
                this.buffer.append("</tbody>\n<tbody id='tr"+((row+1)/regPerPage+1)+"' style='display:none'>");
                pages++;
            }
            j = 0;
            try{
                // Cell ids join the row and column as digits, for example row 12 and column 3 give
                // "123".
                for(;j<rsMeta.getColumnCount();j++)
                    this.buffer.append("<tr border='0' class='column'><td class='vHeader'>"+
                        rsMeta.getColumnLabel(j+1)+": </td>"+
                        "<td class='columnTd' id='row"+row+(j+1)+"' "+
                        "onMouseOver='mmover("+row+(j+1)+")' "+
                        "onMouseOut='mmout("+row+(j+1)+")' "+
                        "onMouseDown='set("+row+(j+1)+")'" +
                        ">"+
                    getFieldValue(set,rsMeta,j+1)+"</td></tr>"+"\n");

                // After the loop j equals the column count, so row 5 with 4 columns gives option
                // number 55.
                this.buffer.append(getOptions(Integer.parseInt(row+""+(j+1)),report.getOptions(),"vertical"));
            }catch(Exception e){
                //if fails means that is not data
                this.buffer.append("<tr border='0'><td class='message'>Lo sentimos, no existen datos para esta combinaci\u00f3n de criterios.</td></tr>");
                // Any failure in a row pushes row past posFin, ending the loop after the no-data
                // message.
                row = getPosFin()+1;
            }
         }
       }
    this.buffer.append("</tbody>");
    
    }

    public Report getReport() {
        return super.getReport();
    }

    public void setReport(Report report) {
        super.setReport(report);
    }
}
