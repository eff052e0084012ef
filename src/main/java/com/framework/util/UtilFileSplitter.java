package com.framework.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**Separa un archivo grande en varios con base a los indicadores de inicio y fin del programa
 * 
 *
 */
public class UtilFileSplitter {
	
	/**Separa un archivo grande en varios con base a los indicadores de inicio y fin del programa.
	 * En lo posible el inicio coincide con el tamaño.
	 * 
	 * @param path String ruta del archivo a separar
	 * @param strgLimitFrom String donde empieza el string
	 * @param strgLimitTo String donde finaliza el string
	 */
	public static void split(String path,String strgLimitFrom, String strgLimitTo){
		// Positions are int, so offsets stop at 2147483647 bytes.
		int posicionInicial = 0 ;
		int tamaño = 1800000;
		int limitFrom = 0;
		int limitTo = 0;
		try {
			FileChannel fc = new RandomAccessFile(path, "rw").getChannel();
			long size = fc.size();
			int part = 0;
			// Each part runs from the first start marker at or after posicionInicial to just past
			// the last end marker in the window at posicionInicial + 1800000. The next part begins
			// at limitTo + 1.
			while(posicionInicial<size){
				UtilFileSearcher searcher = new UtilFileSearcher(path);
				limitFrom = posicionInicial + searcher.findFirst(posicionInicial,strgLimitFrom);
				// If that end would pass the file size, the last part runs to the end of the file.
				if(posicionInicial + tamaño + searcher.findLast(posicionInicial+tamaño,strgLimitTo)<=size)
					limitTo = posicionInicial + tamaño + searcher.findLast(posicionInicial+tamaño,strgLimitTo);
				else
					limitTo = (int) size;
				// Parts are written as path_part0, path_part1, and so on.
				UtilFile.writeNBytes(new File(path), new File(path+"_part"+part), limitFrom, limitTo);
				posicionInicial = limitTo+1;
				part++;
			}
					
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	/**Punto de entrada al programa
	 * 
	 * @param args no usar
	 */
	public static void main(String[] args) {
		String path = "C:/borrable/centrales/subscriber_Bog03_20110523.dmp";
		String strgLimitFrom = "<cmd";
		String strgLimitTo = "</cmd";
		
		split(path,strgLimitFrom,strgLimitTo);
	}
	
}
