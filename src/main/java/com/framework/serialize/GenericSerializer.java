/*
 * Holds the shared column mapping, name to type name; getKeys needs a LinkedHashMap, for insertion
 * order, or its cast throws.
 */
package com.framework.serialize;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GenericSerializer {
	public Map mapping;
	public Map getMapping() {
		return mapping;
	}
	public void setMapping(Map mapping) {
		this.mapping = mapping;
	}
	
	public static Iterator getKeys(Map mapping){
		LinkedHashMap linkedHash = (LinkedHashMap)mapping;
		Set set = linkedHash.keySet();
		return set.iterator();		
	}
	
}
