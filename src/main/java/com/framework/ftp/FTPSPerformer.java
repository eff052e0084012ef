package com.framework.ftp;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Map;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

public class FTPSPerformer implements ProtocolInterface {

	FTPClient performer;
	Map			mapProperties;

	public FTPSPerformer(Map map) {
		mapProperties = map;
	}

	public boolean connect() throws Exception {
		// get and put call connect: a connected client is reused instead of left open
		if (performer != null && performer.isConnected())
			return true;
		System.setProperty("ftp.host", (String) mapProperties.get("host"));
		System.setProperty("ftp.port", (String) mapProperties.get("port"));
		System.setProperty("ftp.user", (String) mapProperties.get("usuario"));
		System.setProperty("ftp.password", (String) mapProperties.get("password"));

		if (((String) mapProperties.get("protocol")).equals("ftp")) {
			performer = new FTPClient();
		} else {
			
			performer = new FTPSClient();
		}
		performer.connect((String) mapProperties.get("host"), Integer.parseInt((String) mapProperties.get("port")));
		// las credenciales del login no se imprimen
		performer.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
		
		if (!performer.login((String) mapProperties.get("usuario"), (String) mapProperties.get("password")))
			throw new Exception("No se pudo ingresar: " + performer.getReplyString());
		performer.setFileType(FTP.BINARY_FILE_TYPE);

		return true;
	}

	public void get(String file, String toStore) throws Exception {
		try {
			DataInputStream di = null;
			FileOutputStream fo = null;
			fo = new FileOutputStream(toStore);
			byte[] b = new byte[1];
			connect();
			boolean done = performer.retrieveFile(file, fo);
			fo.close();
			if (!done)
				throw new Exception("No se pudo traer " + file + ": " + performer.getReplyString());
		} catch (Exception e) {
			
			e.printStackTrace();
			throw e;
		}

	}

	public void put(String file, String toStore) throws Exception {
		try {
			toStore = toStore.replace("//", "/");
			connect();
			FileInputStream fi = null;
			fi = new FileInputStream(file);
			boolean done = performer.storeFile(toStore, fi);
			fi.close();
			if (!done)
				throw new Exception("No se pudo dejar " + toStore + ": " + performer.getReplyString());
			
		} catch (Exception e) {
			
			e.printStackTrace();
			throw e;
		}

	}

	public void logout() throws Exception {
		performer.logout();
		
	}

}
