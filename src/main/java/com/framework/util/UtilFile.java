package com.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CoderResult;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilFile {
	
	
	/**
	 * Removes every match of pattern while copying input to output in 4096-byte windows. A match
	 * must lie inside one window to be found. Any exception is printed, and the output may be left
	 * partial.
	 */
	public static void searchAndReplace(String inputFilePath, String outputFilePath, String pattern){
		try {
			Pattern HEADER_PATTERN = Pattern.compile(pattern);
			Charset UTF8 = Charset.forName("UTF-8");
			File outputFile = new File(outputFilePath);
			if(!outputFile.exists())
				outputFile.createNewFile();
			
			FileInputStream inputStream = new FileInputStream(new File(inputFilePath));
			FileOutputStream outputStream = new FileOutputStream(outputFile);
			FileChannel inputChannel = inputStream.getChannel();
			long length = inputChannel.size();
			long pos = 0;
		
			while (pos < length) {
				// Example: a 10000-byte file is read as 4096, 4096 and 1808 bytes.
				int rem = (int) (length - pos) > 4096 ? 4096 : (int) (length - pos);
				MappedByteBuffer ma = inputChannel.map(FileChannel.MapMode.READ_ONLY, pos, rem);
				// A UTF-8 character cut by the window's edge is left for the next window, which
				// starts at the first byte not decoded.
				CharBuffer cb = CharBuffer.allocate(rem);
				CoderResult result = UTF8.newDecoder().decode(ma, cb, pos + rem == length);
				if (result.isError())
					result.throwException();
				cb.flip();
				Matcher hm = HEADER_PATTERN.matcher(cb);
				StringBuffer sb = new StringBuffer();
				while (hm.find()) {
						//Se elimina la coincidencia
					hm.appendReplacement(sb, "");
				}
				hm.appendTail(sb);
				outputStream.write(sb.toString().getBytes(UTF8));
				outputStream.flush();
				pos += ma.position();
			}
			inputStream.close();
			outputStream.close();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing file is created empty, so a missing path returns "" rather than throwing. Bytes
	 * are decoded with the platform default charset. Opening "rw" needs write permission.
	 */
	public static String readFile(String name) throws Exception {
		File file = new File(name);
		System.out.println("intentando leer: "+name);
		//Si no existe se crea vacío
		if(!file.exists())
			file.createNewFile();
		//Se empieza la lectura del archivo
		FileInputStream filein = new FileInputStream(file);
        RandomAccessFile rf = new RandomAccessFile(name,"rw");
        //Se crea un buffer del tamaño del archivo para leerlo
        byte []b = new byte[filein.available()];
        //Se lee y se trae el contenido como String
		rf.read(b);
		String toRet = new String(b);
		rf.close();
		filein.close();
		return toRet;
	}
	
	/**
	 * For a file shorter than Integer.MAX_VALUE bytes the loop runs once and returns one buffer
	 * holding the whole content. An empty file gives an empty Vector.
	 */
	public static Vector readNBytes(File file) throws Exception {
		int max = Integer.MAX_VALUE; //Tamaño máximo de muestra de archivo
		long i = 0;
		long j = max;
		FileChannel fc = new RandomAccessFile(file, "rw").getChannel(); //Uso de channel para recorrer el archivo
		Vector buffers = new Vector(); //Guardará las varias secciones a ser insertadas entre cabecera y cola
		while(i<fc.size()) {
			fc.position(i); //Mueve el puntero para empezar la lectura
			ByteBuffer out;
			int capacity = Integer.valueOf(""+(fc.size()-i)); //lee desde la posición actual hasta el final del archivo
			if(i+max>fc.size()) { //Si lo que resta es menor que max se crea un buffer vacío de dicho tamaño
				out = ByteBuffer.allocate(capacity);
			}
			else { //Si es posible leer la cantidad esperada, se establece a out
				out = ByteBuffer.allocate(max);
			}
			
			int nread;
			do {
				nread = fc.read(out);
			} while (nread != -1 && out.hasRemaining());
			buffers.add(out);
			i=j+1;
		}
		fc.close();
		
		return buffers;
	}
	/**
	 * Writes the buffers back starting at pos.
	 */
	public static void writeNBytes(Vector buffers, File file, int pos) throws Exception {
		int max = Integer.MAX_VALUE; //Tamaño máximo de muestra de archivo
		long i = pos;
		FileChannel fc = new RandomAccessFile(file, "rw").getChannel(); //Uso de channel para recorrer el archivo
		for(int w=0;w<buffers.size();w++) {
			fc.position(i); //Mueve el puntero para empezar la escritura
			ByteBuffer copy = (ByteBuffer) buffers.elementAt(w);
			// Buffers from readNBytes come back with position at their limit; without rewind
			// nothing would be written.
			copy.rewind();
	        while (copy.hasRemaining()) {
	        	fc.write(copy);
	        }
			i=copy.capacity();
		}
		fc.close();
	}
	
	/**
	 * Copies to-from bytes from offset `from` of fileFrom into fileTo. If to is less than from,
	 * allocate throws IllegalArgumentException.
	 */
	public static void writeNBytes(File fileFrom, File fileTo, int from, int to) throws Exception {
		if(!fileTo.exists())
			fileTo.createNewFile(); 
		
		int max = to-from; //Tamaño máximo de muestra de archivo
		long i = from;
		FileChannel fc = new RandomAccessFile(fileFrom, "rw").getChannel(); //Uso de channel para recorrer el archivo
		FileChannel fc2 = new RandomAccessFile(fileTo, "rw").getChannel(); //Uso de channel para recorrer el archivo
        ByteBuffer copy = ByteBuffer.allocate(max);
		fc.position(i); //Mueve el puntero para empezar la lectura
		
		int nread;
		do {
			nread = fc.read(copy);
		} while (nread != -1 && copy.hasRemaining());
		// only the bytes read are written, once
		copy.flip();
		while (copy.hasRemaining())
			fc2.write(copy);
		
		fc.close();
        fc2.close();
	}
	
	/** 
	 * Escribe una cabecera al archivo.
	 * @param nameFile nombre del archivo acompañado de su ruta exacta.
	 * @param header cabecera a escribir
	 * @throws Exception
	 */
	public static File writeFileHeader(String nameFile, String header) throws Exception {
		File file = new File(nameFile);
		
		if(!file.exists())
			file.createNewFile();
		byte[] data = header.getBytes();
		ByteBuffer out = ByteBuffer.wrap(data);
		try {
	        FileChannel fc = new RandomAccessFile(file, "rw").getChannel(); //Uso de channel para recorrer el archivo
	        // The old content is read before the header goes to offset 0; writing first would
	        // overwrite its first bytes. Example: "abc" with header "XY" becomes "XYabc".
	        Vector parts = readNBytes(file);
	        fc.position(0);
	        while (out.hasRemaining()) {
	        	fc.write(out);
	        }
	        out.rewind();
	        
	        writeNBytes(parts, file, data.length);
	        fc.close();    
	    }
		catch (IOException x) {
	    	System.out.println("I/O Exception: " + x);
	    }
		return file;
	}
	
	/** 
	 * Escribe una cola al archivo.
	 * 
	 * @param nameFile nombre del archivo acompañado de su ruta exacta.
	 * @param tail cola a escribir.
	 * @throws Exception
	 */
	public static File writeFileTail(String nameFile, String tail) throws Exception {
		File file = new File(nameFile);
		
		if(!file.exists())
			file.createNewFile();
		byte[] data = tail.getBytes();
		ByteBuffer out = ByteBuffer.wrap(data);
		try {
	        FileChannel fc = new RandomAccessFile(file, "rw").getChannel(); //Uso de channel para recorrer el archivo
	        // The tail is added as the last buffer, and the file is rewritten from 0. Example:
	        // "abc" with tail "de" becomes "abcde"; an empty file ends up holding just the tail.
	        Vector parts = readNBytes(file);
	        parts.addElement(out);
	        writeNBytes(parts, file, 0);
	        fc.close();    
	    }
		catch (IOException x) {
	    	System.out.println("I/O Exception: " + x);
	    }
		return file;
	}
	
	/**
	 * Escribe texto en el archivo.
	 * @param nameFile nombre del archivo acompañado de su ruta exacta.
	 * @param content contenido a escribir.
	 * @param writeOnEnd booleano que indica si el método debe escribir el contenido en el final del archivo o no.
	 * @return el archivo creado.
	 * @throws Exception
	 */
	public static File writeFile(String nameFile, String content, boolean writeOnEnd) throws Exception{
		File file = new File(nameFile);
		
		if(!file.exists())
			file.createNewFile();
		    
		// true appends through writeFileTail. false truncates and replaces the whole file. Content
		// is encoded with the platform default charset.
		if(writeOnEnd)
			writeFileTail(nameFile, content);
		else {
			FileOutputStream output = new FileOutputStream(nameFile);
			output.write(content.getBytes());
			output.close();
		}
		
		return file;
	}
	
	/**
	 * Agrega el contenido de 'from' al final de 'to'.
	 * @param from nombre del archivo que se desea agregar acompañado de su ruta exacta.
	 * @param to archivo receptor el cual tendrá el contenido del otro archivo añadido acompañado de su ruta exacta.
	 * @throws Exception
	 */
	public static File appendFile(String from, String to) throws Exception{

		UtilLargeFile.customBufferedJoinFile(from, to);
		return new File(to);
	}
	/**
	 * Verifica la existencia de un archivo.
	 * @param nameFile  Nombre del archivo acompañado de su ruta exacta.
	 * @return true o false si el archivo existe o no.
	 */
	public static boolean exists(String nameFile){
		File file = new File(nameFile);
		return file.exists();
	}
	
	public static void main(String[] args) {
		try {
			UtilFile.appendFile("C:/borrable/db_vms_040711_01_31_04.txt","C:/borrable/db_vms_040611_01_31_05.txt");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
