/*
 * Common contract of the serializers: write a list of rows, or fill a statement from one row.
 */
package com.framework.serialize;

import java.util.List;
import java.util.Map;

public interface SerializerInterface {
	public int serializeTable(List data) throws Exception;
	public String replaceOnStatement(Map columns) throws Exception;
}
