/*
 * Contract for serializing a column list and filling a statement from a column map.
 */
package com.framework.data;

import java.util.List;
import java.util.Map;

public interface SerializerInterface {
	void serializeTable(List col) throws Exception;

	String replaceOnStatement(Map col) throws Exception;
}
