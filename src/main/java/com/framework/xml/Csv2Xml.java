package com.framework.xml;

public class Csv2Xml {

	// La conversion no esta disponible: siempre falla al ejecutarse
	public static void main(String[] args) {
		// Error is unchecked, so a catch of Exception does not stop it.
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe method getTablePerIdRow(String) is undefined for the type CsvReader\n");
	}

}
