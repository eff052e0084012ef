package com.framework.swing.generic.data;

import com.framework.data.DatabaseInstanceInterface;
import com.framework.swing.generic.tables.TableSpecificInterface;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Clase base para los loaders, debe ser extendida
 * cuando se deba hacer una manera particular de
 * cargado de datos
 *
 */
public class TableDataLoader implements TableDataLoaderInterface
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
       // The base version returns null and subclasses override it.
       return null;
   }
   /**
    * Cargado general: lee las columnas de la tabla real, en la forma que toma TableModel
    * (columna -> fila "1".."7" -> valor)
    *
    * @return Map con los datos de la tabla
    */
   public Map load() throws Exception
   {
       Hashtable data=new Hashtable();
       String sql="";
       Iterator cols=table.getColumns().keySet().iterator();
       while (cols.hasNext()) {
           String col=(String)cols.next();
           sql+=(sql.equals("")?"":",")+col;
           data.put(col,new Hashtable());
       }
       ResultSet rs=Db.getConnection().createStatement().executeQuery("select "+sql+" from "+table.getRealTableName());
       // TableModel tiene 7 filas
       for (int row=1;row<=7 && rs.next();row++) {
           cols=table.getColumns().keySet().iterator();
           while (cols.hasNext()) {
               String col=(String)cols.next();
               String value=rs.getString(col);
               if (value!=null)
                   ((Hashtable)data.get(col)).put(""+row,value);
           }
       }
       rs.close();
       return data;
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
