package com.framework.swing.generic.tables;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class Table extends JPanel {
  JTable table;
public TableModel tableModel;
GridBagConstraints restricciones=new GridBagConstraints();
  Hashtable elements=null;

  /**
   * elementos must hold "data" as a Hashtable and "columnNames" as an Object[]; "comboColumns" is
   * optional and maps column names to Vectors of options.
   */
  public Table(String title, Hashtable elementos) {
    super(new GridBagLayout());
    elements=elementos;
JScrollPane panel=new JScrollPane();
tableModel=new TableModel(elements.get("data"),elements.get("columnNames"));
table = new JTable(tableModel);
this.setName(title);
    // Must run after table and tableModel exist, since it reads both.
    setUpColumnOptions();
panel.setColumnHeaderView(table.getTableHeader());
panel.setViewportView(table);
initConstraints();
this.add(panel,restricciones);
}

/**
 * Establece las opciones de la columna por dehecto
 */
public void setUpColumnOptions()
{
//Obtenemos las opciones
Hashtable combo=(Hashtable)elements.get("comboColumns");

//Si hay opciones
if (combo!=null)
{
  if (!combo.isEmpty())
{
//Recorremos todas las posibles columnas
Enumeration comboEnum=combo.keys();
while (comboEnum.hasMoreElements())
{
//Obtenemos el nombre de la columna
 String colName=(String)comboEnum.nextElement();

//Obtenemos las opciones
Vector theCombo=(Vector)combo.get(colName);
//Obtenemos la columna
TableColumn column=table.getColumnModel().getColumn(tableModel.findColumn(colName));
//Construimos las opciones
JComboBox comboBox=new JComboBox();
// Options appear in the Vector's order; each combo column gets its own JComboBox and editor.
for (int i=0;i<theCombo.size();i++)
{
  comboBox.addItem(theCombo.elementAt(i));
}
//Establecemos las opciones al editor de la columna
column.setCellEditor(new DefaultCellEditor(comboBox));

//Elegimos el mostrador de la celda y su formato
DefaultTableCellRenderer renderer=new DefaultTableCellRenderer();
renderer.setToolTipText("Seleccione una opcion");
column.setCellRenderer(renderer);

}
}
}
}

/**
 * One cell spanning the row, filling both ways with full weight so the scroll pane takes all the
 * space; runs before add reads restricciones.
 */
public void initConstraints()
  {
   restricciones.gridx=0;
   restricciones.gridy=0;
   restricciones.gridwidth=GridBagConstraints.REMAINDER;
    restricciones.fill=GridBagConstraints.BOTH;
    restricciones.weightx=1.0;
    restricciones.weighty=1.0;
  }

  public JTable getTable() {
    return table;
  }

public void setTable(JTable table) {
    this.table = table;
  }

}
