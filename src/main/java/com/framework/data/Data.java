package com.framework.data;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Hashtable;

/**
* interfaz para el manejo y la impresion de datos para un objeto view
*/

public interface Data {

    public abstract boolean getData() throws Exception;

    boolean isKey(int col) throws Exception;

    Object insertRow();

    ResultSet getResultSet();

    DatabaseMetaData getDatabaseMetaData();

    ResultSetMetaData getResultSetMetaData() throws Exception;

    String getSelectWhere() throws Exception;
    
    Hashtable getKeys() throws Exception;
    
    int getNumRows();
    
    boolean getCount()throws Exception;
    
    /**
     * Obtiene los datos a partir de una sentencia ya preparada
     * */
    boolean getData(PreparedStatement ps) throws Exception;
}
