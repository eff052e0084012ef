package com.framework.xml;

import com.framework.data.CsvReader;

import java.io.File;
import java.util.Map;

public class Csv2Xml {

	/**
	 * Convierte un archivo de datos (idDato;Valor;Etiqueta) en <datos>.xml, con el tipo de cada
	 * celda tomado del archivo de mapeo (id;tipo)
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("Usage com.framework.xml.Csv2Xml <datos.csv> <mapeo.csv> <carpeta destino>");
			return;
		}
		Map rows = new CsvReader(args[0]).getTablePerIdRow("idDato");
		Map mapping = new CsvReader(args[1]).getTablePerIdRow("id");
		new CLXmlMapping().persist(args[2], new File(args[0]).getName(), rows, mapping);
	}

}
