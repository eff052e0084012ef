package com.framework.swing.generic.data;

import com.framework.data.DatabaseInstanceInterface;
import com.framework.swing.generic.tables.TableSpecificInterface;

import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Clase de Salvado de la tabla por
 * la vía general
 *
 */
public class TableDataSaver implements TableDataSaverInterface
{
   public DatabaseInstanceInterface db;
   public TableSpecificInterface table;
   public Hashtable columns;

   public TableDataSaver()
   {
     // Starts empty, so getGeneralSql lists only the parameter names until columns are added.
     columns=new Hashtable();
  }


   /**
    * Obtiene el sql general necesario para el salvado de las columnas
    * de la tabla incluyendo los parámetros de la tabla
    *
    * @return String
    */
   public String getGeneralSql()
   {
     // table must be set first; its getTableDbName goes directly after insert into.
     String sql="insert into "+table.getTableDbName()+" (";
     String values="";
     boolean comaCol=false;
     Enumeration paramEnum=table.getParameters().keys();

     // Names and values are appended in the same pass, so the nth value belongs to the nth
     // parameter name; Hashtable order is otherwise unspecified.
     while (paramEnum.hasMoreElements()) {
       if (comaCol) {
         sql+=",";
         values+=",";
       }
       String param=(String)paramEnum.nextElement();
       sql+=param;
       // Each value goes as a parameter of the statement, in the order of the names.
       values+="?";
       comaCol=true;
     }
     Enumeration enu=columns.keys();
     while (enu.hasMoreElements()) {
       // comaCol stays true from the parameters, so when parameters exist the first column also
       // gets a leading comma.
       if (comaCol) {
         sql+=",";
       }
       String col=(String)enu.nextElement();
       sql+=col;
       comaCol=true;
     }
     sql+=") values (";
     sql+=values;
     return sql;
   }

   /**
    * Inserta cada fila de la tabla que tenga datos, completando el sql general con los valores
    * de sus columnas; una fila que falla se reporta y las demas se salvan
    */
   public void save()
   {
     String sql=getGeneralSql();
     boolean coma=!table.getParameters().isEmpty();
     // posicion en la grilla de cada columna, en el orden del sql
     Vector cols=new Vector();
     Enumeration enu=columns.keys();
     while (enu.hasMoreElements()) {
       cols.add(new Integer(table.getTableModel().findColumn((String)enu.nextElement())));
       sql+=(coma?",":"")+"?";
       coma=true;
     }
     sql+=")";
     Object[][] datos=table.getDatos();
     try (PreparedStatement st=db.getConnection().prepareStatement(sql)) {
       // los valores de los parametros van primero, en el orden de getGeneralSql
       int first=0;
       Enumeration paramEnum=table.getParameters().keys();
       while (paramEnum.hasMoreElements())
         st.setObject(++first,table.getParameters().get(paramEnum.nextElement()));
       for (int row=0;row<datos.length;row++) {
         try {
           boolean hasData=false;
           for (int i=0;i<cols.size();i++) {
             Object value=datos[row][((Integer)cols.elementAt(i)).intValue()];
             hasData|=value!=null && !value.toString().trim().equals("");
             st.setString(first+i+1,value==null?null:value.toString());
           }
           if (hasData)
             st.executeUpdate();
         }
         catch (Exception e) {
           System.err.println("Error al salvar la fila "+(row+1)+" de "+table.getTableDbName()+": "+e.getMessage());
         }
       }
     }
     catch (Exception e) {
       System.err.println("Error al salvar "+table.getTableDbName()+": "+e.getMessage());
     }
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

    /**
     *
     * @return DatabaseInstanceInterface
     */
    public DatabaseInstanceInterface getDb() {
        return db;
    }

    /**
     *
     * @param db DatabaseInstanceInterface
     */
    public void setDb(DatabaseInstanceInterface db) {
        this.db = db;
    }

    /**
     *
     * @return Hashtable
     */
    public Hashtable getColumns() {
        return columns;
    }

    /**
     *
     * @param columns Hashtable
     */
    public void setColumns(Hashtable columns) {
        this.columns = columns;
    }

  /**
   *
   * @param column String
   */
  public void addColumn(String column)
  {
    // The name is both key and value, so adding a column twice keeps a single entry.
    columns.put(column,column);
  }
}
