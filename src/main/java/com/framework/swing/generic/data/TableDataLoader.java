package com.framework.swing.generic.data;

import com.framework.data.DatabaseInstanceInterface;
import com.framework.swing.generic.tables.TableSpecificInterface;

/**
 * Clase base para los loaders, debe ser extendida
 * cuando se deba hacer una manera particular de
 * cargado de datos
 *
 */
public class TableDataLoader
{
    /**
     * Conexion a la base de datos
     */
   public DatabaseInstanceInterface Db;
   /**
    * Nombre de la tabla a cargar
    */
   public String tableName;
   /**
    * Package-private; other packages reach it through getTable and setTable.
    */
   TableSpecificInterface table;


   /**
    * Interfaz para obtener los datos de la tabla
    *
    * @return Object[][] con los datos de la tabla
    */
   public Object[][] getData()
   {
       // The base version returns null and subclasses override it. This class does not implement
       // TableDataLoaderInterface, so it cannot be passed to TableSpecificCommon.setLoader
       // directly.
       return null;
   }
    /**
     *
     * @return DatabaseInstanceInterface
     */
    public DatabaseInstanceInterface getDb() {
        return Db;
    }

    /**
     *
     * @param Db DatabaseInstanceInterface
     */
    public void setDb(DatabaseInstanceInterface Db) {
        this.Db = Db;
    }

    /**
     *
     * @return String
     */
    public String getTableName() {
        return tableName;
    }

    /**
     *
     * @param tableName String
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     *
     * @return TableSpecificInterface
     */
    public TableSpecificInterface getTable() {
        return table;
    }

    /**
     *
     * @param table TableSpecificInterface
     */
    public void setTable(TableSpecificInterface table) {
        this.table = table;
    }
}
