/*
 * Swing table model over a fixed 7-row grid, built from a map of column name to a map of
 * row-number string ("1".."7") to value. Every cell is editable, and edits write into the array
 * shared with its TableListener.
 */
package com.framework.swing.generic.tables;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

public class TableModel extends AbstractTableModel {
  Object datos[][];
  Object columnNames[];
  TableListener tableListener;
int rows=7;
  public TableModel(Object theData,Object names) {
    columnNames=(Object[])names;
     transformData((Hashtable)theData);
// The listener is built after transformData so that it receives the filled array, not null.
tableListener=new TableListener(datos);
this.addTableModelListener(tableListener);
  }

  /**
   * Transforma la data que le es enviada
   *
   * @param theData Hashtable con la data sobre la tabla
   */
  public void transformData(Hashtable theData)
  {
    //Construimos el array a partir de la hashtable
    if (!theData.isEmpty())
    {
      datos=new Object[rows][columnNames.length];

      Enumeration objElements = theData.keys();

      while (objElements.hasMoreElements()) {
        String column = (String) objElements.nextElement();
        Hashtable data = (Hashtable) theData.get(column);
        Enumeration objEl = data.keys();
        while (objEl.hasMoreElements()) {
          int row = Integer.parseInt((String) objEl.nextElement());
          // Row keys are 1-based, so key "3" in column "b" lands in datos[2][findColumn("b")]. A
          // key above 7, or a column missing from columnNames, indexes out of bounds.
          datos[row-1][this.findColumn(column)] = data.get("" + row);
        }
      }
    }
    else
    {
      datos=new Object[rows][columnNames.length];
    }

  }

  public int getColumnCount() {
// Reads the count from row 0, which always exists because rows is 7.
return datos[0].length;
  }

  public int getRowCount() {
    return datos.length;
  }

  public Object getValueAt(int fila,int col) {
    return datos[fila][col];
  }

  public void setValueAt(Object valor,int fila,int col)
  {
datos[fila][col]=valor;
    this.fireTableDataChanged();
  }

  public boolean isCellEditable(int fila,int col)
  {
    return true;
  }

  public String getColumnName(int col) {
    return (String)columnNames[col];
  }

  public TableListener getTableListener() {
    return tableListener;
  }

  public void setTableListener(TableListener tableListener) {
    this.tableListener = tableListener;
  }

}
