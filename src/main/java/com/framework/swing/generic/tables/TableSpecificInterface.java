package com.framework.swing.generic.tables;

import com.framework.swing.generic.data.TableDataLoaderInterface;
import com.framework.swing.generic.data.TableDataSaverInterface;

import java.util.Hashtable;
import java.util.Map;

/**
 * In TableSpecificCommon, getTableModel and getDatos work only after getJTable; TableDataSaver
 * writes each getParameters key as an insert column and its value unchanged.
 */
public interface TableSpecificInterface
{

  /**
   * Obtiene los elementos que se cargan, los data elements q se ven en la tabla
   *
   * @return Hashtable
   */
  public Hashtable getElements();

  /**
   * Obtiene los datos que se estan cargando en la tabla
   *
   * @return Object[][]
   */
  public Object[][] getDatos();

/**
 * Table reads the values as Vectors of options, keyed by column name.
 */
public Hashtable getComboColumns();

/**
     *
     * @return int
     */
    public int getRows();

    /**
     *
     * @param rows int
     */
    public void setRows(int rows);

    /**
     *
     * @return TableDataSaverInterface
     */
    public TableDataSaverInterface getSaver();

    /**
     *
     * @param saver TableDataSaverInterface
     */
    public void setSaver(TableDataSaverInterface saver);

    /**
     *
     * @return TableDataLoaderInterface
     */
    public TableDataLoaderInterface getLoader();

    /**
     *
     * @param loader TableDataLoaderInterface
     */
    public void setLoader(TableDataLoaderInterface loader);

    /**
     * Salva la tabla a la base de datos correspondiente
     */
    public void save();

  /**
   *
   * @return String
   */
  public String getTableName();

  /**
   *
   * @return Hashtable
   */
  public Hashtable getParameters();

  /**
   *
   * @return Map
   */
  public Map getColumns();

/**
 * TableDataSaver puts this name right after insert into.
 */
public String getTableDbName();

public void setTableDbName(String tableDbName);

  /**
   * Establece el nombre de las columnas
   *
   * @param columns Map
   */
  public void setColumns(Map columns);

public String getRealTableName();

  /**
   *
   * @return TableModel
   */
  public TableModel getTableModel();

}
