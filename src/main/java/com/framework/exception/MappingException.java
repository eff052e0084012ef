/*
 * Checked exception carrying an optional message and adding no fields.
 */
package com.framework.exception;

public class MappingException extends Exception {

	public MappingException(){super();}
	public MappingException(String msg){super(msg);}
}
