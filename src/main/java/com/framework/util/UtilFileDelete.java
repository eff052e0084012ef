/*
 * Deletes entries of one folder whose names match a prefix, an extension or both, or every entry,
 * either from the command line or through the setters. Each delete method lists the folder named
 * by pathFolder, tests each name against prefix, ext and strictEnd, and deletes the matches one at
 * a time, printing each path. main fills those fields through evalArg and then calls one delete
 * method, so the fields must be set before any delete call.
 */
package com.framework.util;

import java.io.File;

public class UtilFileDelete {
	String pathFolder = "";
	String prefix = null;
	String ext = null;
	/**
	 * When true, an extension matches only at the end of a name; when false, it matches anywhere
	 * in the name.
	 */
	boolean strictEnd = false;
	
	/**Borra los archivos con el patrón de prefijo y extensión
	 * 
	 */
	public void clean(){
		
		File folder = new File(pathFolder);
		if (folder.isDirectory()) {
			// File.list returns null on an I/O error; list.length then throws inside the outer
			// try, which prints the empty-location message.
			String [] list = folder.list();
			try {
			for (int i = 0; i < list.length; i++) {
				// Prefix is matched with contains, not startsWith. With prefix "log" and ext
				// ".txt", "mylog.txt" matches, and "log.txt.bak" matches only when strictEnd is
				// false. A null prefix or ext makes contains throw, which ends the loop through
				// the outer catch.
				if((list[i].contains(prefix))&&((strictEnd && list[i].endsWith(ext))||((!strictEnd)&& (list[i].contains(ext))))){
					try {
						System.out.println("borrando " + pathFolder+"/"+list[i]);
						File temp = new File(pathFolder+"/"+list[i]);
						temp.delete();
						// The result of delete is ignored; if the delete fails, deleteOnExit still
						// registers the path for removal when the JVM exits.
						temp.deleteOnExit();
					} catch (Exception e) {
					}
				}
			}
			}
			catch (Exception e) {
				System.err.println("El archivo o la ubicación estan vacios");	
			}
			
		}
	}
	
	/**Borra todos los archivos de la ubicación
	 * 
	 */
	public void deleteAll(){
		
		File folder = new File(pathFolder);
		if (folder.isDirectory()) {
			String [] list = folder.list();
			try {
			for (int i = 0; i < list.length; i++) {
					try {
						System.out.println("borrando " + pathFolder+"/"+list[i]);
						File temp = new File(pathFolder+"/"+list[i]);
						// File.delete also removes empty folders, but a folder that still holds
						// entries is left in place.
						temp.delete();
						temp.deleteOnExit();
					} catch (Exception e) {
						System.err.println("Error en el borrado: "+e.getMessage());
						e.printStackTrace();
					}
			}
			}
			catch (Exception e) {
				System.err.println("El archivo o la ubicación estan vacios");	
			}
			
		}
	}
	
	/**Borra todos los archivos con un prefijo
	 * 
	 */
	public void deletePrefix(){
		
		File folder = new File(pathFolder);
		if (folder.isDirectory()) {
			String [] list = folder.list();
			try {
			for (int i = 0; i < list.length; i++) {
				if(list[i].contains(prefix)){
					try {
						System.out.println("borrando " + pathFolder+"/"+list[i]);
						File temp = new File(pathFolder+"/"+list[i]);
						temp.delete();
						temp.deleteOnExit();
					} catch (Exception e) {
						System.err.println("Error en el borrado: "+e.getMessage());
						e.printStackTrace();
					}
				}
			}
			}
			catch (Exception e) {
				System.err.println("El archivo o la ubicación estan vacios");	
			}
			
		}
	}
	
	/**Borra todos los archivos con una extensión
	 * 
	 */
	public void deleteExt(){
		
		File folder = new File(pathFolder);
		if (folder.isDirectory()) {
			String [] list = folder.list();
			try {
			for (int i = 0; i < list.length; i++) {
				// Only ext is tested here, so prefix may stay null.
				if(((strictEnd && list[i].endsWith(ext)))||((!strictEnd)&& (list[i].contains(ext)))){
					try {
						System.out.println("borrando " + pathFolder+"/"+list[i]);
						File temp = new File(pathFolder+"/"+list[i]);
						temp.delete();
						temp.deleteOnExit();
					} catch (Exception e) {
						System.err.println("Error en el borrado: "+e.getMessage());
						e.printStackTrace();
					}
				}
			}
			}
			catch (Exception e) {
				System.err.println("El archivo o la ubicación estan vacios");	
			}
			
		}
	}
	
	/**Borra todos los archivos con un prefijo y una extensión
	 * 
	 */
	public void deletePrefixExt(){
		
		File folder = new File(pathFolder);
		if (folder.isDirectory()) {
			String [] list = folder.list();
			try {
			for (int i = 0; i < list.length; i++) {
				if((list[i].contains(prefix))&&((strictEnd && list[i].endsWith(ext))||((!strictEnd)&& (list[i].contains(ext))))){
					try {
						System.out.println("borrando " + pathFolder+"/"+list[i]);
						File temp = new File(pathFolder+"/"+list[i]);
						temp.delete();
						temp.deleteOnExit();
					} catch (Exception e) {
						System.err.println("Error en el borrado: "+e.getMessage());
						e.printStackTrace();
					}
				}
			}
			}
			catch (Exception e) {
				System.err.println("El archivo o la ubicación estan vacios");	
			}
			
		}
	}
	
	/**Evalua los argumentos de entrada del programa
	 * 
	 * @param args String [] argumentos de entrada
	 * @param arg int posicion del argumento
	 */
	public void evalArg(String [] args, int arg){
		// Reads the value at arg+1, so a flag given as the last argument throws
		// ArrayIndexOutOfBoundsException, which main catches. Words that are not flags are
		// ignored.
		if(args[arg].equals("-p")){
			prefix = args[arg+1];
		}
		else if(args[arg].equals("-e")){
			ext = args[arg+1];
		}
		else if(args[arg].equals("-strictEnd")){
			// Any value other than exactly "true" sets strictEnd to false.
			if(args[arg+1].equals("true"))
				strictEnd = true;
			else
				strictEnd = false;
		}
	}
	
	/**Punto de entrada al programa
	 * 
	 * @param args <path> (-a|-p <prefix>) (-e <ext>) (-strictEnd <true|false>)
	 */
	public static void main(String[] args) {
		try {
			UtilFileDelete parser = new UtilFileDelete();
			// The path and "-a" are enough; otherwise at least three arguments are required: the
			// path, a flag, and one more.
			if((args.length!=0)&&(args.length>2 || (args.length==2 && args[1].equals("-a")))){
				parser.setPathFolder(args[0]);
				if(!args[1].equals("-a")){
					// Every position from 1 is evaluated, values included, so a value equal to a
					// flag is read as a flag. For "dir -p tmp -e log": i=1 sets prefix to tmp, i=2
					// matches nothing, i=3 sets ext to log.
					for (int i =1;i<args.length;i++)
						parser.evalArg(args, i);
					// Prefix and extension together take priority over either one alone; with
					// neither set, nothing is deleted.
					if((parser.getExt() != null)&&(parser.getPrefix()!=null))
						parser.deletePrefixExt();
					else if(parser.getPrefix()!=null)
						parser.deletePrefix();
					else if(parser.getExt()!=null)
						parser.deleteExt();
				}
				else{
					if(args[1].equals("-a"))
						parser.deleteAll();
				}
			}
			else
				System.out.println("Usage com.framework.util.UtilFileDelete <path> (-a|-p <prefix>) (-ext <ext>) (-strictEnd <true|false>)");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPathFolder() {
		return pathFolder;
	}

	/**
	 * Set pathFolder, prefix, ext and strictEnd before calling a delete method, since each method
	 * reads them at call time.
	 */
	public void setPathFolder(String pathFolder) {
		this.pathFolder = pathFolder;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public boolean isStrictEnd() {
		return strictEnd;
	}

	public void setStrictEnd(boolean strictEnd) {
		this.strictEnd = strictEnd;
	}
	
}
