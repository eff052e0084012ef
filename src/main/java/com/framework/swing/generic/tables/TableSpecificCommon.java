package com.framework.swing.generic.tables;

import com.framework.swing.generic.data.TableDataLoaderInterface;
import com.framework.swing.generic.data.TableDataSaverInterface;
import com.framework.util.Util;

import java.util.Hashtable;
import java.util.Map;

/**
 * Ties a column map, a loader and a saver to one Swing Table; set columns and loader before
 * getJTable, and saver before save.
 */
public class TableSpecificCommon implements TableSpecificInterface
{
  /**
   * Nombre lógico de la tabla en la BD
   */
  public String tableDbName="";
  /**
   * Nombre de la tabla en la BD que se usa como
   * llave para el manejo de datos de la tabla dentro
   * del sistema. Este nombre debe ser el nombre
   * de la tabla en la BD
   */
  public String tableName="";
  /**
   * Nombre real de la tabla en la BD
   */
  public String realTableName="";
  /**
   * Array con las columnas de la tabla, el key es el nombre
   * real de la columna y el value es el nombre con el cual se muestra
   */
  public Map columns;
  /**
   * Hashtable que guarda todos los valores
   * especiales de la tablas ej:unidad_ejecutora
   * las cuales se deben agregar a cada registro
   */
  public Hashtable parameters;

  /**
   * Salvador de los datos en la tabla
   */
  public TableDataSaverInterface saver;

  /**
   * Cargador de datos para la tabla
   */
  public TableDataLoaderInterface loader;

Hashtable combos;

Table table;

  /**
   * Debe definir los parametros adicionales
   * con sus correspondientes valores por ejemplo:
   * unidad_ejecutora, '001' se definen como
   * tableSpecific.getParameters().put("unidad_ejecutora","001")
   * no se pone las comillas ni en el valor ni en el parametro.
   */
  public TableSpecificCommon() {
    parameters=new Hashtable();
    // Both stay null until set; getJTable needs a loader, and save needs a saver.
    saver=null;
    loader=null;
    combos=new Hashtable();
  }

  /**
   * Establece el nombre de las columnas
   *
   * @param columns Map
   */
  public void setColumns(Map columns)
  {
    this.columns=columns;
  }

  /**
   * Establece las opciones de combo por columna
   *
   * @param comboHash Hashtable
   */
  public void setComboColumns(Hashtable comboHash)
  {
    this.combos=comboHash;
  }

  /**
   * Obtiene la tabla
   *
   * @return Table
   */
  public Table getJTable() throws Exception
  {
    //Agregamos los elementos a la tabla
    Hashtable elements=new Hashtable();
    // Column headers are the keys of columns, in that Map's iteration order.
    elements.put("columnNames",columns.keySet().toArray());
    elements.put("data",this.loadData());
    // combos starts as an empty Hashtable, so it is only absent after setComboColumns(null).
    if (combos!=null)
      elements.put("comboColumns",combos);
    // Each call builds a new Table and replaces table; getTableModel and getDatos use the latest
    // one and throw NullPointerException before the first call.
    table=new Table(tableName,elements);
    return table;
  }

  /**
   * Salva la tabla a la base de datos correspondiente
   */
  public void save()
  {
    System.out.println("Salvando....");
    try
    {
      // Any Exception is caught, including a NullPointerException when no saver is set, and
      // printed with the table name, so the other tables still save.
      saver.save();
    }
    catch (Exception e)
    {
      System.err.println("Error al intentar salvar la tabla "+this.getTableName()+": "+e);
    }
  }

  /**
   *
   * @return TableModel
   */
  public TableModel getTableModel()
  {
    return table.tableModel;
  }

  /**
   * Carga los datos a partir de un TableLoader previamente establecido
   *
   * @return Map cuyos keys son las columnas y los valores del Map son los valores de las columnas
   */
  public Map loadData() throws Exception
  {
    // Throws NullPointerException when no loader is set; the result must be a Hashtable, since
    // TableModel casts it.
    return loader.load();
  }

  /**
   * Establece una columna como combo y establece sus opciones, si desea un combo debe
   * como opcion hacer "opcion1 opcion2 opcion3" veaa el metodo en Util para realizar
   * esto automaticamente
   *
   * @param colName Nombre de la columna
   * @param opt Opciones del combo, Las mismas se separan con espacios
   */
  public void setCombo(String colName,String opt)
  {
    // Table casts each combo value to Vector, so Util.toArray must return one.
    combos.put(colName,Util.toArray(opt));
  }

/**
   * Obtiene los elementos
   *
   * @return Hashtable
   */
  public Hashtable getElements() {
    return null;
  }


public Hashtable getComboColumns() {
    return combos;
  }

  /**
   * Obtiene los datos
   *
   * @return Object[][]
   */
  public Object[][] getDatos() {
    // The listener holds the model's own array, so this reflects edits made in the grid.
    return table.tableModel.getTableListener().datos;
  }
    /**
     *
     * @return int
     */
    public int getRows() {
        return 0;
    }

    /**
     *
     * @param rows int
     */
    public void setRows(int rows) {
        ;
    }

    /**
     *
     * @return TableDataSaverInterface
     */
    public TableDataSaverInterface getSaver() {
        return saver;
    }

    /**
     *
     * @param saver TableDataSaverInterface
     */
    public void setSaver(TableDataSaverInterface saver) {
        this.saver = saver;
    }

    /**
     *
     * @return TableDataLoaderInterface
     */
    public TableDataLoaderInterface getLoader() {
        return loader;
    }

    /**
     *
     * @param loader TableDataLoaderInterface
     */
    public void setLoader(TableDataLoaderInterface loader) {
        this.loader = loader;
    }

    /**
     *
     * @return Hashtable
     */
    public Hashtable getParameters() {
        return parameters;
    }

public void setParameters(Hashtable parameters) {
    this.parameters = parameters;
  }

  /**
   *
   * @return String
   */
  public String getTableName() {
    return tableName;
  }

public void setTableName(String tableName) {
    this.tableName = tableName;
  }

public String getTableDbName() {
    return tableDbName;
  }

public void setTableDbName(String tableDbName) {
    this.tableDbName = tableDbName;
  }

public Map getColumns() {
    return columns;
  }

public String getRealTableName() {
    return realTableName;
  }

public void setRealTableName(String realTableName) {
    this.realTableName = realTableName;
  }

}
