package com.framework.xml;

import java.io.IOException;
import java.io.StringReader;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base de los mapeos xml: prepara el parser y obtiene el documento
 */
public class XmlDocument {

	/**
	 * Deja el parser listo para leer documentos sin validarlos
	 */
	public DOMParser setFeatures(DOMParser parser) {
		try {
			parser.setFeature("http://xml.org/sax/features/validation", false);
			parser.setFeature("http://xml.org/sax/features/namespaces", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return parser;
	}

	/**
	 * Lee el texto xml y retorna su documento
	 */
	public Document getDocument(DOMParser parser, String xml) throws SAXException, IOException {
		parser.parse(new InputSource(new StringReader(xml)));
		return parser.getDocument();
	}
}
