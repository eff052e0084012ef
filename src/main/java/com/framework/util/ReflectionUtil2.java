/*
 * Finds public methods by name, ignoring case, and invokes them reflectively.
 */
package com.framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil2{

	public static Object invoke(Object bean,String method,Object []params) throws java.lang.IllegalArgumentException,IllegalAccessException,java.lang.reflect.InvocationTargetException
	{
		// A null bean or an unmatched name returns null without invoking anything.
		Method meth = bean!=null ? getMethod(bean.getClass(),method) : null;
		if(meth!=null&&bean!=null)
			return meth.invoke(bean, params);
		return null;
	}
	public static Method getMethod(Class bean,String metodo){
		Method[] methods=bean.getMethods();
		// Returns the first public method, inherited ones included, whose name matches ignoring
		// case; among overloads the pick depends on getMethods order.
		for(int i=0;i<methods.length;i++){
			Method met = methods[i];
			if(met.getName().toUpperCase().equals(metodo.toUpperCase()))
				return met;
		}
		return null;
	}
	public static Field[] getFields(Class bean){
		// Only fields declared by this class, of any access, not inherited ones.
		return bean.getDeclaredFields();
	}
}
