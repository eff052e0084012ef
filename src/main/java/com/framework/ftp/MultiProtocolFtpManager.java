/*
 * Drives one file transfer described by a profile, loaded from the database or passed in as a map.
 * connect picks SFTPPerformer or FTPSPerformer from the protocol key and connects it. perform then
 * runs the put or get named by the method key, using the ruta_origen, ruta_destino,
 * nombre_arch_origen and nombre_arch_destino keys. Calls must go connect, perform, logout, because
 * the last two use the performer that connect creates.
 */
package com.framework.ftp;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

public class MultiProtocolFtpManager {

	ProtocolInterface performer;
	Hashtable mapProperties;
	
	public MultiProtocolFtpManager(String dbProfile, String profile) throws Exception{
		mapProperties = FtpDataManager.getRef(dbProfile).getProfile(profile);
	}
	
	public MultiProtocolFtpManager(Map map){
		// The map must be a Hashtable, or the cast throws ClassCastException.
		mapProperties = (Hashtable)map;
	}
	
	public void connect() throws Exception{
		System.setProperty("ftp.host", (String)mapProperties.get("host"));
		System.setProperty("ftp.port", (String)mapProperties.get("port"));
		System.setProperty("ftp.user", (String)mapProperties.get("usuario"));
		System.setProperty("ftp.password", (String)mapProperties.get("password"));
    	
		// Only "sftp" selects SFTPPerformer; any other value goes to FTPSPerformer, which then
		// chooses between FTP and FTPS.
		if(((String) mapProperties.get("protocol")).equals("sftp")){
			performer = new SFTPPerformer(mapProperties);
		}
		else{
			performer = new FTPSPerformer(mapProperties);
		}
		
		performer.connect();
	}
	
	/**
	 * Returns false on every path, so the result carries no status; failures surface as
	 * exceptions.
	 */
	public boolean perform() throws Exception{
		
		String method = (String)mapProperties.get("method");
		String nombre_arch_origen = (String)mapProperties.get("nombre_arch_origen");
		
		if(method.equals("put")){
			// A semicolon list sends each origin name separately. Destination names pair up by
			// position only when nombre_arch_destino also holds a semicolon, e.g. "a.txt;b.txt"
			// with "x.txt;y.txt" sends a to x and b to y. Otherwise each file keeps its own name,
			// and a shorter destination list makes nextToken throw NoSuchElementException.
			if(nombre_arch_origen.indexOf(";")>-1){
				StringTokenizer token = new StringTokenizer(nombre_arch_origen, ";");
				StringTokenizer token2 = null; 
				if(((mapProperties.get("nombre_arch_destino")!=null)) && ((String)mapProperties.get("nombre_arch_destino")).indexOf(";")>-1){
					token2 = new StringTokenizer((String)mapProperties.get("nombre_arch_destino"), ";");
				}
				
				while(token.hasMoreTokens()){
					String nameOrigen = token.nextToken();
					String nameDestino = nameOrigen; 
					if(token2!=null){
						nameDestino = token2.nextToken();
					}
					
					
					performer.put((String)mapProperties.get("ruta_origen") + "/" + nameOrigen,(String)mapProperties.get("ruta_destino") + "/"  + nameDestino);
				}
				
				return false;
			}
			// With one name the destination name defaults to the origin name, e.g. ruta_origen
			// "/in", "a.txt", ruta_destino "/out" puts /in/a.txt to /out/a.txt.
			performer.put((String)mapProperties.get("ruta_origen") + "/" + (String)mapProperties.get("nombre_arch_origen"),(String)mapProperties.get("ruta_destino") + "/"  + (String)mapProperties.getOrDefault("nombre_arch_destino", nombre_arch_origen));
		}
		else if(method.equals("get")){
			if(nombre_arch_origen.indexOf(";")>-1){
				StringTokenizer token = new StringTokenizer(nombre_arch_origen, ";");
				StringTokenizer token2 = null; 
				if(((mapProperties.get("nombre_arch_destino")!=null)) && ((String)mapProperties.get("nombre_arch_destino")).indexOf(";")>-1){
					token2 = new StringTokenizer((String)mapProperties.get("nombre_arch_destino"), ";");
				}
				
				while(token.hasMoreTokens()){
					String nameOrigen = token.nextToken();
					String nameDestino = nameOrigen; 
					if(token2!=null){
						nameDestino = token2.nextToken();
					}
					
					
					performer.get((String)mapProperties.get("ruta_origen") + "/" + nameOrigen,(String)mapProperties.get("ruta_destino") + "/"  + nameDestino);
				}
				
				return false;
			}
			
			// For get, ruta_origen is the remote side and ruta_destino the local one.
			performer.get((String)mapProperties.get("ruta_origen") + "/" + (String)mapProperties.get("nombre_arch_origen"),(String)mapProperties.get("ruta_destino") + "/"  + (String)mapProperties.getOrDefault("nombre_arch_destino", nombre_arch_origen));
		}
		else{
			// An unknown method only prints a message, and nothing is transferred.
			System.err.println("No se reconoce el metodo asegurese de que sea put o get");
		}
		return false;
	}
	
	public void logout() throws Exception{
		performer.logout();
	}
	
	public static void main(String args[]){
		// Exactly four arguments are required, but only positions 1 and 3 are read, e.g.
		// "-dbProfile db1 -profileID p7" gives db1 and p7.
		if(args.length!=4){
			System.out.println("Error: Use java com.framework.ftp.MultiProtocolFtpManager -dbProfile {DbProfile} -profileID {TransferProfile}");
			return;
		}
		else if(args.length==4){
			try{
				MultiProtocolFtpManager ftp = new MultiProtocolFtpManager(args[1], args[3]);
				ftp.connect();
				
				ftp.perform();
				ftp.logout();
				
			}
			catch(Exception e){
				e.printStackTrace();
				// The process exits with 1 on any failure and with 0 after success.
				System.exit(1);
			}
		}
		
		System.out.println("Done!");
		System.exit(0);
		return;
	}

}
