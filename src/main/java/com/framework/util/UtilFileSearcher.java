package com.framework.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**Permite buscar strings dentro de archivos grandes
 * 
 *
 */
public class UtilFileSearcher {

	
	/**Archivo donde se realiza la búsqueda
	 * 
	 */
	File file = null;
	
	/**Constructor de la clase
	 * 
	 * @param path String ubicación de donde se realizará la búsqueda
	 * @throws FileNotFoundException
	 */
	public UtilFileSearcher(String path) throws FileNotFoundException{
		file = new File(path);
	}
	
	/**Retorna la posición de la primera aparición del string en el archivo
	 * 
	 * @param posicionInicial int posición inicial desde donde se realizará la primera búsqueda
	 * @param toSearch String string que se desea consultar
	 * @return int posición a de la primera aparición
	 */
	public int findFirst(int posicionInicial,String toSearch){
		// Only a 10000-byte window starting at posicionInicial is read. The index returned is
		// relative to posicionInicial, and callers add it back. -1 means no match inside the
		// window.
		try {
			ByteBuffer out = ByteBuffer.allocate(10000);
			// Mode "rw" creates the file if it does not exist.
			try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				FileChannel fc = raf.getChannel();
				fc.position(posicionInicial);
			
				fc.read(out);
			}
			
			// Every byte, of the window and of the string's platform bytes, is read as one
			// ISO-8859-1 char, so the index is a byte offset whatever the text's encoding.
			String strTemp = new String(out.array(), "ISO-8859-1");
			int position = strTemp.indexOf(new String(toSearch.getBytes(), "ISO-8859-1"));
			return position;
			
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return -1;
	}
	
	/**Retorna la posición de la ultima aparición del string en el archivo
	 * 
	 * @param posicionInicial int posición inicial desde donde se realizará la primera búsqueda
	 * @param toSearch String string que se desea consultar
	 * @return int posición a de la última aparición
	 */
	public int findLast(int posicionInicial,String toSearch){
		try {
			ByteBuffer out = ByteBuffer.allocate(10000);
			try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				FileChannel fc = raf.getChannel();
				fc.position(posicionInicial);
				fc.read(out);
			}
			
			toSearch = new String(toSearch.getBytes(), "ISO-8859-1");
			String strTemp = new String(out.array(), "ISO-8859-1");
			int position = strTemp.lastIndexOf(toSearch);
			// Returns the offset one past the end of the last match. For "</cmd" found at 40, this
			// gives 40+5+1 = 46. With no match it gives -1.
			if (position > -1)
				position += toSearch.length()+1;
			return position;
			
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return -1;
	}
	
	
	/**Punto de entrada al programa
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		int posicionInicial = 0 ;
		int tamaño = 1800000;
		int limitFrom = 0;
		int limitTo = 0;
		try {
			UtilFileSearcher searcher = new UtilFileSearcher("C:/borrable/subscriber_Bog03_20110522.dmp");
			String toSearch = "<cmd";
			limitFrom = posicionInicial + searcher.findFirst(posicionInicial,toSearch);
			toSearch = "</cmd";
						
			// The end is searched for 1800000 bytes after the start, and the window result is
			// relative to that point.
			limitTo = posicionInicial + tamaño + searcher.findLast(posicionInicial+tamaño,toSearch);
			UtilFile.writeNBytes(new File("C:/borrable/subscriber_Bog03_20110522.dmp"), new File("C:/borrable/subscriber_Bog03_20110522.dmppart1"), limitFrom, limitTo);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
