/*
 * Copies a file into a new one in two ways, through memory-mapped buffers and through a fixed char
 * buffer, printing the milliseconds each copy takes, and also joins two files end to end. main
 * runs both copies on the same input, writing name.new and name.new1. The char-based methods share
 * one static buffer, inChars, and lock on it around each read-and-write pair.
 */
package com.framework.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

public class UtilLargeFile {

	/**
	 * Length of the buffer in chars: each read in the buffered methods moves at most 100000 chars.
	 */
	static final int CHUNK_SIZE = 100000;

	public static void main(String[] args) {
		// Check to make sure we have 1 command line argument: arg[0]=inFileName
		if (args.length < 1) {
			System.out.println(" Wrong usage!");
			System.out.println(" Correct usage is : "
							+ "java ReadALargeFile <large file with full path>");
			// Exits with status 0 even on wrong usage.
			System.exit(0);
		}

		String inFileName = args[0]; // Name of the input file
		File inFile = new File(inFileName);
		if (!inFile.exists()) {
			System.out.println(inFileName + " does not exist!");
			System.exit(0);
		}

		// Copies the file with both methods to compare performance
		try {
			
			// memoryMappedCopy() maps both files into memory
			new UtilLargeFile().memoryMappedCopy(inFileName,inFileName+".new");
			
			
			
			// customBufferedCopy() copies through a fixed char buffer
			UtilLargeFile.customBufferedCopy(inFileName,inFileName+".new1");

			
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void memoryMappedCopy(String fromFile, String toFile)
			throws Exception {
		long timeIn = new Date().getTime();

		RandomAccessFile rafIn = new RandomAccessFile(fromFile, "rw");
		// Sizes are cast to int, so the mappings here cover files only up to Integer.MAX_VALUE
		// bytes.
		FileChannel fcIn = rafIn.getChannel();
		ByteBuffer byteBuffIn = fcIn.map(FileChannel.MapMode.READ_WRITE, 0,
				(int) fcIn.size());
		
		// read leaves the buffer position at the end of what it read; flip then sets the limit
		// there and the position to 0, so put copies all of it. For a 10-byte file: position 10,
		// then limit 10 and position 0, and 10 bytes are copied; without flip, put would copy
		// nothing.
		fcIn.read(byteBuffIn);
		
		byteBuffIn.flip();
		RandomAccessFile rafOut = new RandomAccessFile(toFile, "rw");
		FileChannel fcOut = rafOut.getChannel();
		// The target is cut or extended to the source size before it is mapped.
		rafOut.setLength(fcIn.size());
		ByteBuffer writeMap = fcOut.map(FileChannel.MapMode.READ_WRITE, 0, (int) fcIn.size());
		
		writeMap.put(byteBuffIn);
		
		long timeOut = new Date().getTime();
		System.out.println("Memory mapped copy Time for a file of size :"
				+ (int) fcIn.size() + " is " + (timeOut - timeIn));
		fcOut.close();
		fcIn.close();
	}

	// Shared read buffer for the buffered copy methods
	static final char[] inChars = new char[CHUNK_SIZE];
	
	/**
	 * FileReader and FileWriter use the platform default charset, so the bytes are decoded to
	 * chars and encoded again rather than copied raw.
	 */
	public static void customBufferedCopy(String fromFile, String toFile) throws IOException {
		long timeIn = new Date().getTime();
		
			
		Reader in = new FileReader(fromFile);
		Writer out = new FileWriter(toFile);
		
		while (true) {
			synchronized (inChars) {
				int amountRead = in.read(inChars);
				if (amountRead == -1) {
					break;
				}
				out.write(inChars, 0, amountRead);
			}
		}
		
		// The time is taken before the streams close, so chars still buffered in out are written
		// after the measurement.
		long timeOut = new Date().getTime();
		System.out.println("Custom buffered copy Time for a file of size :" + (int) new File(fromFile)
				.length() + " is " + (timeOut - timeIn));
				
		in.close();
		out.close();
	}
	
		// Writes toFile followed by fromFile into toFile + "total", then renames it to toFile
		public static void customBufferedJoinFile(String fromFile,String toFile) throws IOException {
			long timeIn = new Date().getTime();
			// The joined data goes to a temporary file named toFile plus "total"; FileWriter
			// truncates that file if it already exists.
			File file = new File(toFile+"total");
			if(!file.exists())
				file.createNewFile();
			// The content of toFile is written first and the content of fromFile after it.
			Reader in = new FileReader(toFile);
			Writer out = new FileWriter(toFile+"total");
			
			while (true) {
				synchronized (inChars) {
					int amountRead = in.read(inChars);
					if (amountRead == -1) {
						break;
					}
					out.write(inChars, 0, amountRead);
				}
			}
			in.close();
			in = new FileReader(fromFile);
			while (true) {
				synchronized (inChars) {
					int amountRead = in.read(inChars);
					if (amountRead == -1) {
						break;
					}
					out.write(inChars, 0, amountRead);
				}
			}
			// both are closed before the joined file replaces toFile, which exists
			in.close();
			out.close();
			
			File to = new File(toFile);
			
			Files.move(file.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			
			long timeOut = new Date().getTime();
			// The reported size is that of fromFile only.
			System.out.println("Custom buffered copy Time for a file of size :" + (int) new File(fromFile)
					.length() + " is " + (timeOut - timeIn));
		}
		
		
		public static void customBufferedJoinString(String fromFile,String toAppend) throws IOException {
			long timeIn = new Date().getTime();
			// Throws FileNotFoundException here if fromFile cannot be opened; the file itself is
			// never read.
			Reader in = new FileReader(fromFile);
			Writer out = new StringWriter();
			
			
			out.write(toAppend);
							
			long timeOut = new Date().getTime();
			System.out.println("Custom buffered copy Time for a file of size :" + (int) new File(fromFile)
					.length() + " is " + (timeOut - timeIn));
					
			in.close();
			out.close();
		}
}
