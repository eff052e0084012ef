package com.framework.swing.generic.data;

import com.framework.data.DatabaseInstanceInterface;
import com.framework.swing.generic.tables.TableSpecificInterface;

import java.util.Hashtable;

/**
 * Salvador Basico de datos en el sistema
 *
 */
public interface TableDataSaverInterface
{
    /**
     * TableSpecificCommon.save calls this inside a catch of Exception, so a thrown exception only
     * prints the table name to standard error and never reaches its caller.
     */
    public abstract void save();
    /**
     *
     * @return DatabaseInstanceInterface
     */
    public abstract DatabaseInstanceInterface getDb();

    /**
     *
     * @param db DatabaseInstanceInterface
     */
    public abstract void setDb(DatabaseInstanceInterface db);

    /**
     *
     * @return TableSpecificInterface
     */
    public abstract TableSpecificInterface getTable();

    /**
     *
     * @param table TableSpecificInterface
     */
    public abstract void setTable(TableSpecificInterface table);

    /**
     *
     * @param columns Hashtable
     */
    public abstract void setColumns(Hashtable columns);

    /**
     *
     * @param column String
     */
    public abstract void addColumn(String column);
}
