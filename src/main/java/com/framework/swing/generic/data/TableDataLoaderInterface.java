package com.framework.swing.generic.data;

import com.framework.data.DatabaseInstanceInterface;
import com.framework.swing.generic.tables.TableSpecificInterface;

import java.util.Map;

/**
 * Cargador de datos basico del sistema
 *
 */
public interface TableDataLoaderInterface
{

  /**
   * TableModel casts the result of load to a Hashtable of column name to a Hashtable keyed by row
   * strings "1" to "7".
   */
  public abstract DatabaseInstanceInterface getDb();

  public abstract void setDb(DatabaseInstanceInterface theDb);

  /**
   * Interfaz para obtener los datos de la tabla
   *
   * @return Map cuyos valores son las columnas y sus key son el nombre real de la tabla en la BD
   */
  public abstract Map load() throws Exception;

  /**
   *
   * @param table TableSpecificInterface
   */
  public abstract void setTable(TableSpecificInterface table);


}
