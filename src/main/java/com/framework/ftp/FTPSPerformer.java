/*
 * Transfers files over plain FTP or FTPS with Apache Commons Net, taking host, port, usuario,
 * password and protocol from the given map. connect builds the client, logs in and switches to
 * binary mode. get and put each call connect first, which returns early while the client is still
 * connected, so one session serves several transfers. A transfer the server refuses raises an
 * exception carrying the server's reply text.
 */
package com.framework.ftp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Map;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

public class FTPSPerformer implements ProtocolInterface {

	FTPClient client;
	Map			mapProperties;

	public FTPSPerformer(Map map) {
		mapProperties = map;
	}

	public boolean connect() throws Exception {
		// get and put call connect: a connected client is reused instead of left open
		if (client != null && client.isConnected())
			return true;
		// Copies the settings into JVM-wide system properties, visible to any other code in the
		// process.
		System.setProperty("ftp.host", (String) mapProperties.get("host"));
		System.setProperty("ftp.port", (String) mapProperties.get("port"));
		System.setProperty("ftp.user", (String) mapProperties.get("usuario"));
		System.setProperty("ftp.password", (String) mapProperties.get("password"));

		// Only the exact value "ftp" selects plain FTP; any other protocol value gives FTPS.
		if (((String) mapProperties.get("protocol")).equals("ftp")) {
			client = new FTPClient();
		} else {
			
			client = new FTPSClient();
		}
		// port must be a numeric string, or Integer.parseInt throws NumberFormatException.
		client.connect((String) mapProperties.get("host"), Integer.parseInt((String) mapProperties.get("port")));
		// las credenciales del login no se imprimen
		client.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
		
		if (!client.login((String) mapProperties.get("usuario"), (String) mapProperties.get("password")))
			throw new Exception("No se pudo ingresar: " + client.getReplyString());
		// Binary mode sends files byte for byte, with no line-ending conversion.
		client.setFileType(FTP.BINARY_FILE_TYPE);

		return true;
	}

	public void get(String file, String toStore) throws Exception {
		try {
			// toStore is the local path; opening it creates or truncates the file before the
			// download begins.
			FileOutputStream fo = new FileOutputStream(toStore);
			connect();
			boolean done = client.retrieveFile(file, fo);
			fo.close();
			if (!done)
				throw new Exception("No se pudo traer " + file + ": " + client.getReplyString());
		} catch (Exception e) {
			
			e.printStackTrace();
			throw e;
		}

	}

	public void put(String file, String toStore) throws Exception {
		try {
			// Collapses the doubled slash left by joining a path that already ends in "/", e.g.
			// "out//a.txt" becomes "out/a.txt".
			toStore = toStore.replace("//", "/");
			connect();
			FileInputStream fi = new FileInputStream(file);
			boolean done = client.storeFile(toStore, fi);
			fi.close();
			if (!done)
				throw new Exception("No se pudo dejar " + toStore + ": " + client.getReplyString());
			
		} catch (Exception e) {
			
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Needs a prior connect, since client is only created there.
	 */
	public void logout() throws Exception {
		client.logout();
		
	}

}
