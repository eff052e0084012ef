/*
 * Reads Subscriber records through XmlMapping and writes them as text lines, one line per
 * subscriber, with a ';' before each value. parse takes both paths as arguments, and main repeats
 * the same steps with fixed paths.
 */
package com.framework.xml;

import com.framework.util.UtilFile;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Convierte las cuentas de un xml a un fichero csv separado por ';'
 * 
 */

public class Xml2Csv {

	public void parse(String pathXml, String pathCsv) throws Exception{
		
	   XmlMapping config=new XmlMapping();
	   
	   config.getParams(pathXml);
	   
	   Hashtable cuentas=config.getCuentas();
	   
	   String total = "";
	   
	   // Loops over keys 0 to size-1, matching the Integer positions that XmlMapping.getSuscribers
	   // puts.
	   for(int i=0;i<cuentas.size();i++){
	      Hashtable t=(Hashtable)cuentas.get(i);
	      // Column order follows the Hashtable's enumeration order, not the order in which the
	      // fields were put.
	      Enumeration e = t.elements();
	      String line = "";
	      while(e.hasMoreElements()){
	    	  String value = (String)e.nextElement(); 
	    	  // Each value is preceded by ';', so four values a, b, c, d give ";a;b;c;d".
	    	  line = line +";"+value;
	      }
	      total += line +"\n";
	   }
	   
	   UtilFile.writeFile(pathCsv, total, false);
	   
	}
	
	public static void main(String[] args) {
		try {
			String path = "C:/borrable/centrales/test.xml";
			
			XmlMapping config=new XmlMapping();
			
			config.getParams(path);
			
			Hashtable cuentas=config.getCuentas();
			
			String total = "";
			
			for(int i=0;i<cuentas.size();i++){
			   Hashtable t=(Hashtable)cuentas.get(i);
			   Enumeration e = t.elements();
			   String line = "";
			   while(e.hasMoreElements()){
				 String value = (String)e.nextElement(); 
				 line = line +";"+value;
			   }
			   total += line +"\n";
			}
			
			UtilFile.writeFile("C:/borrable/centrales/prueba.csv", total, false);
			
			

		} catch (Exception e) {
			// Any error is reported here; no CSV is written if parsing fails.
			System.out.println("Error al lanzar el servidor: " + e.getMessage());
			e.printStackTrace();
		}
	
		
	}
	
	

}
