/*
 * Prints an exception's message, its toString and its stack trace to standard error, under a fixed
 * or caller-given prefix.
 */
package com.framework.error;

/**
 * Manejador Excepciones de la aplicacion
 * */
public class ExceptionHandle {
	
	public static void handleException(Exception e){
		System.err.println("Ha ocurrido un error "+e.getMessage());
		System.err.println(" "+e);
		e.printStackTrace();
	}
	
	/**
	 * msg is placed directly before the message with no separator.
	 */
	public static void handleException(Exception e, String msg){
		System.err.println(msg+e.getMessage());
		System.err.println(" "+e);
		e.printStackTrace();
	}

}
