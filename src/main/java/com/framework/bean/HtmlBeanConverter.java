/*
 * Copies request parameters into a row map keyed by column name, and lets the inherited columns
 * field be replaced directly.
 */
package com.framework.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HtmlBeanConverter extends Bean {
	
	@Override
	public void setColumns(HashMap columns){
		this.columns=columns;
	}
	
	/**
	 * Each key of columns becomes one entry; absent parameters map to null.
	 */
	public static HashMap getMap(Map columns,HttpServletRequest request){
		HashMap row=new HashMap();
		
		Iterator e=columns.keySet().iterator();
		while(e.hasNext()){
			String name=(String)e.next();
			row.put(name,request.getParameter(name));
		}
		return row;
	}
}
