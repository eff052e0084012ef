package com.framework.xml;

import java.util.Hashtable;

/**
 * getServices returns nothing, so any result stays in the implementation's own state.
 */
public interface IMapping {

	/**
	 * Obtain information mapping
	 * @return hashtable with information mapping
	 * @throws Exception if found some bug
	 */
	Hashtable getParams(String fileName) throws Exception;
	
	/**
	 * obtain node services
	 */
	void getServices();
	
}
