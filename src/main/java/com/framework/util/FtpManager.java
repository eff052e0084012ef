package com.framework.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Clase para hacer un ftp de archivos
 */
public class FtpManager {
	
	FTPClient ftp;
	
 	static String propertiesFile = "";
 	static String navigateTo = "";
 	static String file = "";
 	static String setTo = "";
	
	/**
	 * Conecta al servidor ftp. Se logea con el property file
	 * pasado como parametro.
	 * @param nameFile Nombre propertyfile
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void connect(String nameFile) throws FileNotFoundException, IOException
	{
		Properties props = new Properties();
		props.load(new FileInputStream(nameFile));
		System.setProperty("ftp.host",props.getProperty("ftp.host"));
		System.setProperty("ftp.port",props.getProperty("ftp.port"));
		System.setProperty("ftp.user",props.getProperty("ftp.user"));
		System.setProperty("ftp.password",props.getProperty("ftp.password"));
		ftp = new FTPClient();
		ftp.connect(props.getProperty("ftp.host"), Integer.parseInt(props.getProperty("ftp.port")));
		// the login credentials are masked in the printed command log
		ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
		if(!ftp.login(props.getProperty("ftp.user"), props.getProperty("ftp.password")))
			throw new IOException("No se pudo ingresar: " + ftp.getReplyString());
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * Desconecta del servidor ftp
	 * @throws IOException
	 */
	public void logout() throws IOException {
             //DISCONNECT FROM THE FTP SERVER
            ftp.logout();
	}

	/**
	 * Hace un get de un archivo en el servidor ftp.
	 * @param nameFile Nombre propertyfile
	 * @param ftpFile Nombre archivo en servidor
	 * @param localFile Nombre estacion local
	 */
	public void get(String nameFile,String ftpFile, String localFile) throws Exception{
		try {
			//FileOutputStream to store the gotten file from the server
			FileOutputStream fo = new FileOutputStream(localFile);

			connect(nameFile);

			//RETRIEVES FILE FROM SERVER and stores it in FileOutputStream
			boolean done = ftp.retrieveFile(ftpFile, fo);
			fo.close();
			if(!done)
				throw new IOException("No se pudo traer " + ftpFile + ": " + ftp.getReplyString());

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Hace un put de un archivo en el servidor ftp.
	 * @param nameFile Nombre propertyfile
	 * @param localFile Nombre archivo en estacion local
	 * @param ftpFile Nombre archivo en servidor
	 */
	public void put(String nameFile,String localFile, String ftpFile) throws Exception
	{
		try {
                            ftpFile = ftpFile.replace("//","/");
                //First you need to connect to the ftp server
                 connect(nameFile);

                FileInputStream fi = new FileInputStream(localFile);

                                boolean done = ftp.storeFile(ftpFile,fi);
                            fi.close();
                            if(!done)
                                throw new IOException("No se pudo dejar " + ftpFile + ": " + ftp.getReplyString());

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
		
  	public static void parseArguments(String[] args) {
		propertiesFile  = args[3];
		navigateTo      = args[5];
		setTo           = args[7];

		if (args[8].equals( "-fof" )) {
			file = args[9];
		}   

		if (args[8].equals( "-fov" )) {
			String semilla  = args[9];
			String ext      = args[10];

			file = semilla+DateUtil.reformatDate(new Date(),"yyyyMMdd")+ext;
			System.out.println(file);
		}
		
	}
		  
    public static void main(String[] args) throws Exception {

		FtpManager ftp = new FtpManager();
        
        String help = "Error: Use java FtpClient -m {get or put} -pf {path archivo de propiedades} -do {directorio} -fo {nombre archivo} -dd {directorio local}";

		if (args.length == 0)
		{
			System.out.println(help);
			return;
		}

		if ( args[0].equals("-m") && args[1].equals("get") )
		{
			parseArguments(args);
			
			ftp.get(propertiesFile, navigateTo+"/"+file, setTo+"/"+file);                  	
			
		} else 
		
		if ( args[0].equals("-m") && args[1].equals("put") )
		{
			parseArguments(args);

			ftp.put(propertiesFile, navigateTo+"/"+file, setTo+"/"+file);
						
		} else {
			System.out.println("Error: Use java FtpClient -m {get or put} -pf {path archivo de propiedades} -do {directorio} -dd {directorio local} -fof {nombre archivo fijo}");
			System.exit(1);
		}
		
		System.exit(0);
    }
}
