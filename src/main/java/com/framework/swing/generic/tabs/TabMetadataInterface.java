package com.framework.swing.generic.tabs;

import java.util.Hashtable;

/**
 * Metadatos de las tablas que muestra GenericAwt; los entrega el programa que usa la libreria
 */
public interface TabMetadataInterface {

	/**
	 * @return Hashtable de TableSpecificInterface, una por pestaña
	 */
	public Hashtable getTablesObj();
}
