package com.framework.ftp;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Map;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

public class FTPSPerformer implements ProtocolInterface {

	FTPClient performer;
	Map			mapProperties;

	public FTPSPerformer(Map map) {
		mapProperties = map;
	}

	public boolean connect() throws Exception {
		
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
		
		performer.login((String) mapProperties.get("usuario"), (String) mapProperties.get("password"));

		return true;
	}

	public void get(String file, String toStore) {
		try {
			DataInputStream di = null;
			FileOutputStream fo = null;
			fo = new FileOutputStream(toStore);
			byte[] b = new byte[1];
			connect();
			performer.retrieveFile(file, fo);
			fo.close();
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	public void put(String file, String toStore) {
		try {
			toStore = toStore.replace("//", "/");
			connect();
			FileInputStream fi = null;
			fi = new FileInputStream(file);
			performer.storeFile(toStore, fi);
			fi.close();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	public void logout() throws Exception {
		performer.logout();
		
	}

}
