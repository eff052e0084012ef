/*
 * Parses an XML file with a DOMParser and collects, for each Subscriber element, the trimmed text
 * of four child tags into a table keyed by position. getParams reads the file, builds the document
 * and fills cuentas through getSuscribers, then returns the parameters field; callers such as
 * Xml2Csv read the subscriber values through getCuentas. getAdminStatusNodes reads the same
 * document, so getParams must run first. The tables persist across calls: a later file replaces
 * entries at matching positions but leaves any higher positions from a larger earlier file.
 */
package com.framework.xml;

import com.framework.util.UtilFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implementación de la configuración del Parser utilizando DOMParser 
 * 
 */
public class XmlMapping extends XmlDocument{

	DOMParser parser;
	
	Document document;

	/**
	 * Mapa devuelto por getParams
	 */
	Hashtable parameters = new Hashtable();
	
	/**
	 * Valores de cada suscriptor, por posicion
	 */
	Hashtable cuentas = new Hashtable();
	
	/**
	 * Texto de cada nodo admin_status, por posicion
	 */
	Hashtable adminStatus = new Hashtable();
	
	Hashtable cwSubscribed = new Hashtable();


	
	

	/**
	 * Constructor
	 */
	public XmlMapping(){


		// Get XML parser ready
		parser = new DOMParser();
		// Keeps the parser instance returned by the base class's setFeatures.
		parser = super.setFeatures(parser);


	}


	/*
	 * Metodo principal de la implementación
	 */
	public  Hashtable getParams(String fileName) throws Exception{
		try{			
			//obtençión los datos desde el xml y su respectiva validacion
			String xml =  UtilFile.readFile(fileName);
			// The file's contents, not its path, are handed to the base class's getDocument
			// together with the configured parser.
			this.document = this.getDocument(parser,xml);

			//Suscriptores
			this.getSuscribers();
			
			
			
			return this.parameters;
		}catch (FileNotFoundException e) {
			// These three checked exceptions are rewrapped into a plain Exception carrying only a
			// message, so the original cause is lost; other exceptions propagate unchanged.
			throw new Exception("Error, el archivo xml "+fileName+" no existe.");
		}catch (IOException e) {
			throw new Exception("Error al intentar leer el fichero de propiedades xml."+fileName);
		}catch (SAXException e) {
			throw new Exception("Error al archivo "+fileName+" xml no es valido");
		}
	}
	
	
	/**
	 * Obtener los valores de cada suscriptor
	 *
	 */
	public void getSuscribers(){
		// Searches the whole tree in document order, so Subscriber elements at any depth are
		// included.
		NodeList params = document.getElementsByTagName("Subscriber");
		Element tabla;

		int elementCount = params.getLength();
		for (int i = 0; i <  elementCount; i++) {
			tabla = (Element) params.item(i) ;
			Hashtable elementHash = new Hashtable();
			elementHash.put("service_number", this.getValues(tabla, "service_number"));
			elementHash.put("admin_status", this.getValues(tabla, "admin_status"));
			elementHash.put("homeExchangeId", this.getValues(tabla, "homeExchangeId"));
			elementHash.put("cwEnabled", this.getValues(tabla, "cwEnabled"));
			
			
			// The key is the Integer position, so three Subscribers give keys 0, 1 and 2, which
			// Xml2Csv reads back with get(i).
			cuentas.put(i, elementHash);

		}
		

	}
	
	
	/**
	 * recuperar el texto del nombre de un elemento
	 * @param tabla informacion de busqueda
	 * @param name nodo que se desea
	 * @return
	 */
	public String getValues(Element tabla, String name){
		// Matches descendants at any depth; when there are several, the first in document order is
		// used.
		NodeList params = tabla.getElementsByTagName(name);
		int elementCount = params.getLength();
		if (elementCount >= 1){
			Element element = (Element) params.item(0) ;
			return element.getTextContent().trim();
		}
		// A missing tag gives an empty string, so each subscriber table always holds all four
		// keys.
		return "";
	}
	
			


	public void getAdminStatusNodes(){
		NodeList ips = document.getElementsByTagName("admin_status");
		Element tabla;

		int elementCount = ips.getLength();
		for (int i = 0; i <  elementCount; i++) {
			tabla = (Element) ips.item(i) ;
			// Unlike getValues, this text is not trimmed.
			String value = tabla.getTextContent();
			adminStatus.put(i, value);


		}

	}

	//######################################
	//setteres
	//######################################
	public DOMParser getParser() {
		return parser;
	}


	public void setParser(DOMParser parser) {
		this.parser = parser;
	}


	public Document getDocument() {
		return document;
	}


	public void setDocument(Document document) {
		this.document = document;
	}


	public Hashtable getParameters() {
		return parameters;
	}


	public void setParameters(Hashtable parameters) {
		this.parameters = parameters;
	}

	public Hashtable getCuentas() {
		return cuentas;
	}

	public void setCuentas(Hashtable cuentas) {
		this.cuentas = cuentas;
	}

	public Hashtable getCwSubscribed() {
		return cwSubscribed;
	}

	public void setCwSubscribed(Hashtable cwSubscribed) {
		this.cwSubscribed = cwSubscribed;
	}


	public void setAdminStatus(Hashtable adminStatus) {
		this.adminStatus = adminStatus;
	}


	public Hashtable getAdminStatus() {
		return adminStatus;
	}




}
