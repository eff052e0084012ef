package com.framework.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class Util {

	/**
	 * Separa las opciones de un combo, que vienen separadas por espacios
	 */
	public static Vector toArray(String options) {
		Vector vector = new Vector();
		StringTokenizer tokens = new StringTokenizer(options, " ");
		while (tokens.hasMoreTokens())
			vector.add(tokens.nextToken());
		return vector;
	}
}
