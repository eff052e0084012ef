package com.framework.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilString {
	/**Remplaza todos los casos de un elemento en un string
	 * 
	 * @param text String cadena de reemplazo
	 * @param search String elemento a buscar o reemplazar
	 * @param replace String elemento con el cual se reemplazara
	 * @return String string con el elemento reemplazado.
	 */
	public static String replace(String text,String search,String replace){
		String ret = text;
		String temp = text;
		// Each pass searches after the last replacement, so a replace that holds search is not
		// searched again; an empty search changes nothing. replace("aaa","aa","b") gives "ba".
		int from = 0;
		while(!search.equals("") && temp.indexOf(search, from)>=0){
			from = temp.indexOf(search, from);
			ret = temp.substring(0, from);
			ret += replace + temp.substring(from+search.length());
			from += replace.length();
			temp = ret;
		}
		return ret;
	}
	
	/**Reemplaza la primera coincidencia de un elemento en un string
	 * 
	 * @param text String cadena de reemplazo
	 * @param search String elemento a buscar o reemplazar
	 * @param replace String elemento con el cual se reemplazara
	 * @return String string con el elemento reemplazado.
	 */
	public static String replaceFirstMatch(String text,String search,String replace){
		String temp = text;
		// With no match, the text is returned unchanged.
		if(temp.indexOf(search)>=0){
			temp = temp.substring(0, temp.indexOf(search)) + replace + temp.substring(temp.indexOf(search)+search.length());
		}
		return temp;
	}
	
	/**Verifica si el string es número o no
	 * 
	 * @param number String un numero
	 * @return boolean true si es número
	 */
	public static boolean isNumber(String number){
		// Returns true when the text parses as a decimal int from -2147483648 to 2147483647. Null,
		// blanks, decimals and out-of-range values give false.
		try{
			Integer.parseInt(number);
		}catch (Exception e) {
			return false;
		}
		return true;
	}

	/**Reemplaza cada $nombre de los nombres de values, los mas largos primero. Con params, '$nombre'
	 * y $nombre pasan a ser ? y sus valores se agregan a params en el orden en que aparecen.
	 * 
	 * @param text String sentencia con los marcadores
	 * @param values Map valor de cada nombre
	 * @param params List donde se agregan los valores de los parametros, o null para escribirlos
	 * @return String sentencia con los marcadores reemplazados.
	 */
	public static String replaceMarkers(String text,Map values,List params){
		if(values.isEmpty())
			return text;
		List names = new ArrayList(values.keySet());
		names.sort((a, b) -> b.toString().length() - a.toString().length());
		String alternatives = "";
		for(Object name : names)
			alternatives += (alternatives.equals("") ? "" : "|") + Pattern.quote(name.toString());
		String marker = "\\$(" + alternatives + ")";
		Matcher matcher = Pattern.compile(params == null ? marker : "'" + marker + "'|" + marker).matcher(text);
		StringBuffer ret = new StringBuffer();
		while(matcher.find()){
			Object value = values.get(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
			if(params != null)
				params.add(value);
			matcher.appendReplacement(ret, Matcher.quoteReplacement(params != null ? "?" : String.valueOf(value)));
		}
		matcher.appendTail(ret);
		return ret.toString();
	}
}
