package com.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**Mueve y cambia archivos de carpeta
 * 
 *
 */
public class UtilRenameMove {
	
	/**mueve todos los archivos con la extension desde la ubicación pathToRename a  pathToMove
	 * 
	 * @param pathToRename String ubicación origen de la lista de archivos
	 * @param ext String extensión buscada
	 * @param pathToMove String ubicación destino 
	 * @return boolean siempre true
	 */
	public boolean moveExt(String pathToRename,String ext, String pathToMove){
		// ext matches anywhere in the name. For example, ".log" also matches "a.log.gz".
		File folder = new File(pathToRename);
		if (folder.isDirectory()) {
			String [] list = folder.list();
			for (int i = 0; i < list.length; i++) {
				if(list[i].contains(ext)){
					try {
						move(pathToRename,pathToMove,list[i],list[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}
	
	/**mueve todos los archivos desde la ubicación pathToRename a  pathToMove
	 * 
	 * @param pathToRename String ubicación origen de la lista de archivos
	 * @param pathToMove String ubicación destino 
	 * @return boolean siempre true
	 */
	public boolean moveAll(String pathToRename, String pathToMove){
		File folder = new File(pathToRename);
		if (folder.isDirectory()) {
			String [] list = folder.list();
			for (int i = 0; i < list.length; i++) {
				try {
					move(pathToRename,pathToMove,list[i],list[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}	
		
	/**mueve el archivo a la ubicación pathToMove en caso de que el la copia los datos sean exitosos
	 * lo renombra adicionando fecha al final sin la extensión
	 * 
	 * @param pathToRename String ubicación origen del archivo
	 * @param fileToRename String nombre del archivo a mover
	 * @param pathToMove String ubicacion destino 
	 * @return boolean false si el origen es una carpeta
	 */
	public boolean moveAndAppendDate(String pathToRename,String fileToRename,String pathToMove){
		String newName = "";
		// For "report.csv" the new name is "report" + the date as yyyyMMdd + ".csv". A name with
		// "/" keeps the leading "/". A name without "." throws from substring.
		if(fileToRename.lastIndexOf("/")!=-1){
			newName = fileToRename.substring(fileToRename.lastIndexOf("/"), fileToRename.lastIndexOf("."));
		}else{
			newName =  fileToRename.substring(0,fileToRename.lastIndexOf("."));	
		}		
		newName += DateUtil.parseDate2(""+new Date(),"yyyyMMdd");
		newName += fileToRename.substring(fileToRename.lastIndexOf("."));
			
		return move(pathToRename,pathToMove,fileToRename,newName);
 	}
	
	/**mueve el archivo a la ubicación pathToMove en caso de que el la copia los datos sean exitosos
	 * lo renombra dada la clave newName
	 * 
	 * @param pathOrig String ubicación origen del archivo
	 * @param pathToMove String ubicacion destino 
	 * @param name String nombre del archivo a mover
	 * @param newName String nuevo nombre del archivo
	 * @return boolean false si el origen es una carpeta
	 */
	public boolean move(String pathOrig,String pathToMove,String name,String newName){
		// Moves by copying in 1024-byte blocks and then deleting the source, so the source is
		// removed only after the copy completes without exception. Returns false only for a
		// directory source, and true otherwise, even after an exception.
		File oldFile = new File(pathOrig+"/"+name);
		if (oldFile.isDirectory()) 
			return false;
		
		try{
			File newFile = new File(pathToMove + "/" + newName);
			// An existing target is truncated and overwritten by FileOutputStream.
			newFile.createNewFile();
			
			InputStream inStream = new FileInputStream(oldFile);
		    OutputStream outStream = new FileOutputStream(newFile);

		    byte[] buffer = new byte[1024];

		    int length;
		    
		    while ((length = inStream.read(buffer)) > 0) {
		        outStream.write(buffer, 0, length);
		    }

		    inStream.close();
		    outStream.close();
		    
		    oldFile.delete();
		    return true;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return true;
		
	}

	
	/**Punto de entrada al programa
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try{
			// Arguments are positional: flags at odd indexes are not checked, and values are read
			// from 2, 4, 6 and 8. For example: -mr -p /in -f a.txt -pm /out -nn _v2.
			String mode = args[0];
			String pathToRename = args[2];
			String fileToRename = "";
			String pathToMove = "";
						
			if(!mode.equals("-mAll")){			
				fileToRename = args[4];
				pathToMove = args[6];
			}
			else
				pathToMove = args[4];
			
			UtilRenameMove changer = new UtilRenameMove();
			
			if(mode.equals("-mr")){
				// The new name is the file's name without its folder, plus -nn, plus the extension.
				String newName = fileToRename.substring(fileToRename.lastIndexOf("/") + 1, fileToRename.lastIndexOf("."));		
				newName += args[8];
				newName += fileToRename.substring(fileToRename.lastIndexOf("."));
				
				File file = new File(pathToRename+"/"+fileToRename);
				
				if(file.exists())
					changer.move(pathToRename,pathToMove,fileToRename,newName);
			}
			else if(mode.equals("-mExt")){
				changer.moveExt(pathToRename,fileToRename,pathToMove);
			}
			else if (mode.equals("-mAll")){
				changer.moveAll(pathToRename,pathToMove);
			}else if (mode.equals("-mrd")){
				changer.moveAndAppendDate(pathToRename,fileToRename,pathToMove);
			}
		
	
		
		}
		catch (Exception e) {
			System.out.println("usage UtilRenameMove -mr -p <path> -f < file> -pm <pathToMove> -nn <newName>");
			System.out.println("usage UtilRenameMove -mrd -p <path> -f < file> -pm <pathToMove>");
			System.out.println("or usage UtilRenameMove -mExt -p <path> -ext <ext> -pm <pathToMove>");
			System.out.println("or usage UtilRenameMove -mAll -p <path> -ext <ext> -pm <pathToMove>");
		}
		
		

	}

}
