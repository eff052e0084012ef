/*
 * Builds a new XML document rooted at "Estructura" from a map of data rows and a mapping keyed by
 * cell id, then writes it to a file. persist sets the order: create makes a fresh document, the
 * mapping is stored, the header is appended, setContenido and setDatos add a Contenido element
 * filled by setDato, and save serializes the result. setDato reads the shared document,
 * rootElement, mapping and idCeldaInit fields, so those must be set before it runs. Failures in
 * these steps are printed rather than thrown.
 */
package com.framework.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Clase no generalizada. Manipula el xml de cada localidad *
 * 
 */
public class CLXmlMapping extends XmlDocument {

	DOMParser parser;

	Document document;

	String title = "Titulo";
	String NumInstancia = "1584854";
	String AgnoGeneracion = "2010";
	String idCeldaInit = "61";
	
	Hashtable celda = new Hashtable();
	
	Element rootElement;	
	/**
	 * Informacion de mapeado por id de celda
	 */
	Map mapping;
	
	public CLXmlMapping() {
		// Get XML parser ready
		parser = new DOMParser();
		// Keeps the parser instance returned by the base class's setFeatures.
		parser = super.setFeatures(parser);
	}

	public void persist(String path, String name, Map rows, Map mapping) throws Exception {
		try {	
			
			// Runs first because the following steps write into document and rootElement; each
			// persist call replaces the previous document, so output does not build up across
			// calls.
			this.create();
			
			// Stored before setContenido because setDato looks up each cell's mapping row through
			// this field.
			this.mapping = mapping;
			setEncabezado(rows);
			rootElement.appendChild(this.setContenido(rows));
			
			// Final guardado del fichero xml
			this.save(path,name);						
		} catch (Exception e) {
			// Exceptions are printed and not rethrown, so persist returns normally even when
			// nothing was written.
			e.printStackTrace();
		}
	}

	public void create(){
		try {

			//Creando documento XML
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// Elemento raiz
			document = docBuilder.newDocument();
			rootElement = document.createElement("Estructura");
			document.appendChild(rootElement);
			
		} catch (Exception e) {
			// If building fails, document keeps its previous value (null on the first call), and
			// the later steps in persist then fail inside its catch.
			e.printStackTrace();
		}

	}
	
	/**
	 * Must run before the Contenido element is appended so that the header elements come first
	 * under the root.
	 */
	public void setEncabezado(Map rows){
		
		//Encabezado
		Element Titulo = document.createElement("Titulo");
		Titulo.appendChild(document.createTextNode("p_cas_tarifasContractuales"));
		rootElement.appendChild(Titulo);
		
		Element NumInstancia = document.createElement("NumInstancia");
		NumInstancia.appendChild(document.createTextNode(""));
		rootElement.appendChild(NumInstancia);
		
		Element AgnoGeneracion = document.createElement("AgnoGeneracion");
		AgnoGeneracion.appendChild(document.createTextNode("2010"));
		rootElement.appendChild(AgnoGeneracion);
		
	}
	
	/**
	 * Datos de la tablas
	 * @param rows filas con los datos
	 * @return elemento Contenido con los datos
	 */
	public Element setContenido(Map rows){
		
		//Contenido, tabla
		Element elementContenido = document.createElement("Contenido");			
		
		//insertanto datos a tabla
		setDatos(elementContenido, rows);
				
		return elementContenido;
	}
		

	/**
	 * Datos que se insertaran a una tabla
	 * @param elementContenido elemento donde se insertan los datos
	 * @param rows filas con los datos
	 */
	public void setDatos(Element elementContenido, Map rows){
		
		// Dato elements follow the iteration order of the given Map, which for a Hashtable is not
		// insertion order.
		Iterator e = rows.values().iterator();
		while (e.hasNext()){
			   Map row = (Map)e.next();
			   // Rows with a null or empty idDato are skipped; a non-String idDato throws
			   // ClassCastException.
			   if (row.get("idDato") == null || ((String)row.get("idDato")).equals("")) continue;
			   // Sets the shared field just before setDato, which looks up the mapping by this
			   // field.
			   idCeldaInit = (String)row.get("idDato");
			   String ValorS = (String)row.get("Valor");
			   String EtiquetaS = (String)row.get("Etiqueta");
			   this.setDato(elementContenido,idCeldaInit,ValorS, EtiquetaS);			   
			}

	}
	
	/**
	 * Looks up the mapping row by idCeldaInit converted to a string, so mapping keys must be
	 * strings such as "61".
	 */
	public void setDato(Element elementContenido,String IdCeldaS, String ValorS,String EtiquetaS){
		
		
		//recuperando la informacion de mapeado
		Map mappingRow = (Map)mapping.get(idCeldaInit+"");
		
		//si no hay coincidencia, no se persiste nada
		if (mappingRow== null) return;
		
		// The Dato element is attached only at the end, so an early return leaves nothing in
		// Contenido.
		Element elementDato = document.createElement("Dato");	

		//id de la celda
		Element IdCelda = document.createElement("IdCelda");
		IdCelda.appendChild(document.createTextNode(IdCeldaS));					
		elementDato.appendChild(IdCelda);
		
		//Tipo
		Element Tipo = document.createElement("Tipo");						
		// A mapping row without "tipo" drops the whole cell even though IdCelda was already built.
		if (mappingRow.get("tipo")== null) return;
		
		Tipo.appendChild(document.createTextNode(mappingRow.get("tipo")+""));			
		elementDato.appendChild(Tipo);
		
		//Valor
		Element Valor = document.createElement("Valor");
		// A null value becomes an empty text node, so every appended Dato has IdCelda, Tipo, Valor
		// and Etiqueta.
		Valor.appendChild(document.createTextNode( (ValorS == null)?"":ValorS));			
		elementDato.appendChild(Valor);
		
		//Etiqueta
		Element Etiqueta = document.createElement("Etiqueta");
		Etiqueta.appendChild(document.createTextNode((EtiquetaS== null)?"":EtiquetaS));			
		elementDato.appendChild(Etiqueta);
		
		// Only the exact, case-sensitive type "Lista" adds Alternativas, and its Escogencia and
		// Opciones text is the same for every list cell.
		if (mappingRow.get("tipo").equals("Lista")){
			
			//para campos con listas
			Element Alternativas = document.createElement("Alternativas");
			Element Escogencia = document.createElement("Escogencia");			
			Escogencia.appendChild(document.createTextNode("VALOR_UNICO"));			
			Element Opciones = document.createElement("Opciones");			
			Opciones.appendChild(document.createTextNode("[51,Gran Productor, 52,Pequeño Productor]"));			
										
			Alternativas.appendChild(Escogencia);
			Alternativas.appendChild(Opciones);					
		
			elementDato.appendChild(Alternativas);

		}
		
		elementContenido.appendChild(elementDato);
							
	}
	
	public void save(String path, String name){
		try {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(document);
			
			// Keeps the name up to its first dot, so "datos.csv" gives path/datos.xml and
			// "a.b.csv" gives path/a.xml; a name without a dot makes substring throw, and the
			// catch below reports it.
			File file = new File(path+"/"+name.substring(0, name.indexOf("."))+".xml");

			// Returns false if the file already exists; the stream below then overwrites its
			// contents.
			file.createNewFile();
			
			// Try-with-resources closes the stream even if transform throws.
			try (FileOutputStream output= new FileOutputStream(file)) {
					
			
				StreamResult result = new StreamResult(output);
 
				transformer.transform(source, result);
			}
 
			System.out.println("File saved!");
		} catch (Exception e) {
			// On failure "File saved!" is skipped and the error is only printed.
			e.printStackTrace();
		}		
		
	}

	//##########################################
	// setteres
	//##########################################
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

}
