package com.framework.util;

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
		// Each pass rescans from the start of the result. If replace contains search, or search is
		// empty, the loop never ends. replace("aaa","aa","b") gives "ba".
		while(temp.indexOf(search)>=0){
			ret = temp.substring(0, temp.indexOf(search));
			ret += replace + temp.substring(temp.indexOf(search)+search.length());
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
	public static boolean isNaN(String number){
		// Returns true when the text parses as a decimal int from -2147483648 to 2147483647. Null,
		// blanks, decimals and out-of-range values give false.
		try{
			Integer.parseInt(number);
		}catch (Exception e) {
			return false;
		}
		return true;
	}
}
