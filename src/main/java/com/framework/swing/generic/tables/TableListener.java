/*
 * Holds the model's data array, which TableSpecificCommon.getDatos reads back; tableChanged
 * ignores every event.
 */
package com.framework.swing.generic.tables;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TableListener implements TableModelListener {
Object datos[][];
  public TableListener(Object[][] datos) {
this.datos=datos;
  }

  public void tableChanged(TableModelEvent evt) {
  }

}
