package com.framework.swing.generic.tabs;

import com.framework.swing.generic.tables.TableSpecificCommon;

import java.util.Enumeration;

import javax.swing.JTabbedPane;

/**
 * Una pestaña por cada tabla de los metadatos, con la grilla de esa tabla
 */
public class Tab extends JTabbedPane {

	public Tab(TabMetadataInterface meta) {
		Enumeration tables = meta.getTablesObj().elements();
		while (tables.hasMoreElements()) {
			TableSpecificCommon table = (TableSpecificCommon) tables.nextElement();
			try {
				addTab(table.getTableName(), table.getJTable());
			} catch (Exception e) {
				System.err.println("Error al cargar la tabla " + table.getTableName() + ": " + e.getMessage());
			}
		}
	}
}
