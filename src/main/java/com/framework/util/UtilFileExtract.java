package com.framework.util;

import java.io.File;
import java.io.FileNotFoundException;

/**Extrae el contenido del archivo entre los string que se envien. 
 * En caso de que existan varias coincidencias para los los parametros, 
 * unicamente sera exportada la primera aparicion
 * 
 *
 */
public class UtilFileExtract {

	
	File file = null;
	
	String path;
	
	/**Constructor de la clase con el path del archivo
	 * 
	 * @param path
	 */
	public UtilFileExtract(String path) throws FileNotFoundException{
		// The path is not checked here; the file is read only when extract runs.
		file = new File(path);
		this.path = path;
	}
	
	/**Hace la copia del pedazo especificado en los parametros
	 * 
	 * @param from String desde donde se empieza a grabar. Inclusive
	 * @param to String hasta donde se empieza a grabar. No inclusive
	 */
	public String extract(String from,String to){
		// Returns the text between the first "from" and the next "to" after it, excluding both
		// markers. For "a[x]b" with "[" and "]" it returns "x". Gives null if "from" is absent, or
		// if "to" is absent, because the substring call then throws.
		try{
			String strTemp = UtilFile.readFile(path);
			int init = strTemp.indexOf(from);
			if(init>-1){
				
				int end = strTemp.indexOf(to,init+from.length());
				String found = strTemp.substring(init+from.length(),end);
				System.out.println("Encontrado en position "+found.trim());
				return found;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**Punto de entrada al programa
	 * 
	 * @param args <file> <from> <to>
	 */
	public static void main(String[] args) {
		try {
			UtilFileExtract extract = new UtilFileExtract(args[0]);
			extract.extract(args[1],args[2]);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
