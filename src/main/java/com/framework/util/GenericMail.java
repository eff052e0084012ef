/*
 * Sends templated mail for named profiles. perform builds a placeholder map from a "key=[value]|…"
 * string plus the current date, then runs send4Profile for each '|'-separated profile.
 * send4Profile loads that profile's Hashtable from MailDataManager, copies its server and login
 * entries onto a fresh GenericMail, and calls genericSend. genericSend fills $key placeholders,
 * can merge the text into an HTML schema file, and calls sendAttach, which sends one copy per
 * recipient. The attach flag and path live on the instance perform runs on; main or a non-empty
 * attach1 sets them, and genericSend copies the flag to the fresh instance.
 */
package com.framework.util;

import com.framework.mail.MailDataManager;
import com.framework.mail.MailMain;
import com.sun.mail.util.MailSSLSocketFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class GenericMail extends MailMain{
	
	/**
	 * Port for mail.smtp.port, taken from the profile's SmtpPort entry; sendAttach uses "25" when
	 * it is null.
	 */
	public String smtpPort;

	public GenericMail() {}

	


	/**
	 * Splitting on ']' and '|' leaves pieces like key=[value, and splitting each of those on '='
	 * and '[' gives the key and then the value, so "a=[1]|b=[2]" yields {a=1, b=2}. Keys and
	 * values cannot contain = [ ] or |. A piece with no value makes nextToken throw, and a
	 * repeated key keeps its last value.
	 */
	public Map parseParams(String params){
		Map hashParams=new HashMap();
		StringTokenizer stParams=new StringTokenizer(params,"]|");
		while(stParams.hasMoreTokens()){
			String toParse=stParams.nextToken();
			StringTokenizer stPair=new StringTokenizer(toParse,"=[");
			String key=stPair.nextToken();
			String value=stPair.nextToken();
			hashParams.put(key,value);
		}
		return hashParams;
	}

	/**
	 * Each entry turns "$"+key into its value, applied in the map's iteration order; a null text
	 * returns null.
	 */
	public String parsePart(String text, Map mapParams){
		if(text!=null){
			Iterator itKeys=mapParams.keySet().iterator();
			while(itKeys.hasNext()){
				String key= (String) itKeys.next();
				String value=(String) mapParams.get(key);
				text=UtilString.replace(text,"$"+key,value);
			}
			return text;
		}
		else{
			return null;
		}
	}

	 /**
	  * Only $Date (Date.toString()) and $yyyyMMdd (today in that format) are replaced; a null text
	  * returns null.
	  */
	 public String parseText(String text, Map mapParams){
		 if(text!=null){
			 //parseo de fecha
			 String currentDate=new java.util.Date().toString();
			 String strFecha = DateUtil.reformatDate(new java.util.Date(),"yyyyMMdd");
			 text=UtilString.replace(text,"$Date",currentDate);
			 text=UtilString.replace(text,"$yyyyMMdd",strFecha);
			 return text;
		 }
		 else{
			 return null;
		 }

	 }

	 public String parseSubject(String text, Map mapParams){
		 if(text!=null){
			 //parseo de fecha
			 String currentDate=new java.util.Date().toString();
			 String strFecha = DateUtil.reformatDate(new java.util.Date(),"yyyyMMdd");
			 text=UtilString.replace(text,"$Date",currentDate);
			 text=UtilString.replace(text,"$yyyyMMdd",strFecha);

			 return text;
		 }
		 else{
			 return null;
		 }

	 }

		/**
		 * Reads the profile keys mailUser, mailUncualified, mailPassword, SmtpHost and SmtpPort; a
		 * missing key leaves that field null.
		 */
		public void mapBasicParams(GenericMail gm, Map mapParams ){
			gm.setFrom((String)mapParams.get("mailUser"));
			gm.setUncualified((String)mapParams.get("mailUncualified"));
			gm.setPassword((String)mapParams.get("mailPassword"));
			gm.setSmtpHost((String)mapParams.get("SmtpHost"));
			gm.smtpPort=(String)mapParams.get("SmtpPort");
		}

	/**
	 * ht supplies to, subject, text, attach1, bodySchema and goTo. Subject and text pass through
	 * parsePart before use, and errors from reading the schema or sending propagate to perform.
	 */
	public void genericSend(Hashtable ht, Map mapParams, GenericMail gm )  throws Exception{
			gm.setTo(( String)ht.get("to"));

			String subject=(String)ht.get("subject");

			String text=(String)ht.get("text");
			String attachTemp=(String)ht.get("attach1");
			if(!(attachTemp==null||attachTemp.trim().equals(""))){
				this.setAttachFromParam(true);
			}

			text=parsePart(text, mapParams);
			subject=parsePart(subject, mapParams);

			gm.setSubject(subject);
			// A bodySchema that is null, or the literal string "null", sends the text without a
			// schema.
			if(ht.get("bodySchema")!=null&&!ht.get("bodySchema").equals("null")){
				// formato 'rutaWindows|rutaLinux': se elige la parte segun el sistema operativo
				String bodySchemaTemp=(String)ht.get("bodySchema");
				// For "winPath|unixPath", the part before '|' is used when os.name contains "win"
				// and the part after it otherwise; a value without '|' is used whole.
				if(bodySchemaTemp.indexOf("|")>-1){
					String OS = System.getProperty("os.name").toLowerCase();
					//windows
					if(OS.indexOf( "win" ) >-1 ){
						bodySchemaTemp=bodySchemaTemp.substring(0,
								bodySchemaTemp.indexOf("|"));
					}else{ //linux
					bodySchemaTemp=bodySchemaTemp.substring(bodySchemaTemp.indexOf("|")+1);
					}
				}
				String body_schema=UtilFile.readFile(bodySchemaTemp);
				body_schema=UtilString.replace(body_schema,"$text_body",text);
				body_schema=UtilString.replace(body_schema,"$goTo",(String)ht.get("goTo"));
				gm.setText(body_schema);
			}else{
				gm.setText(text);
			}
			// attach1 only switches the flag on. The path actually used comes from getAttachPath()
			// whenever the flag is set, and its $key placeholders are then filled.
			String attachPath=attachTemp;
			if(this.isAttachFromParam()){
				attachPath=this.getAttachPath();
			}
			if(this.isAttachFromParam()){
				if(attachPath!=null){
					attachPath=parsePart(attachPath, mapParams);
				}
			}
			// gm is a fresh instance, so without this copy sendAttach would add no file part.
			gm.setAttachFromParam(this.isAttachFromParam());
			gm.sendAttach(attachPath);

	}


	/**
	 * Server, login and recipients are read into a new instance for every profile, while this
	 * instance's attach flag and path carry across profiles.
	 */
	public void send4Profile(String profile, Map mapParams ) throws Exception{
			GenericMail gm=new GenericMail();
			Hashtable ht=MailDataManager.getRef().getProfile(profile);

			this.mapBasicParams(gm,ht);
			this.genericSend(ht,mapParams,gm);
	}





	 /**
	  * Sends once per profile loaded from MailDataManager; several profiles are separated by '|'.
	  * Always returns true; any exception is only logged, and it stops the remaining profiles.
	  */
	 public boolean perform(String paramsString, String defaultParams){
		try{
			Map mapParams=new HashMap();
			if(defaultParams!=null){
				mapParams=parseParams(defaultParams);
			}
			// With these two keys in the map, parsePart also resolves $Date and $yyyyMMdd, and
			// they overwrite default params that use the same keys.
			String currentDate=new java.util.Date().toString();
			String strFecha = DateUtil.reformatDate(new java.util.Date(),"yyyyMMdd");
			mapParams.put("Date",currentDate);
			mapParams.put("yyyyMMdd",strFecha);
			// varios perfiles separados por '|'
			if(paramsString.indexOf("|")>-1){
				// StringTokenizer skips empty tokens, so "a||b" sends for a and b only.
				StringTokenizer stProfile=new StringTokenizer(paramsString,"|");
				while(stProfile.hasMoreTokens()){
					String profile= stProfile.nextToken();
					this.send4Profile(profile,mapParams);
				}
			}
			else{
				this.send4Profile(paramsString,mapParams);
			}
		}
		catch(Exception ex){
			System.err.println("Error en el envio: "+ex.getMessage());
			ex.printStackTrace();

		}
		return true;
	}


	/**
	 * Sends the current subject and text over one connection, plus the file at pathtoFile when the
	 * flag is set. A failed address is logged and skipped. A failure before the loop is printed
	 * and rethrown, and an opened transport is closed in finally.
	 */
	public boolean sendAttach(String pathtoFile)throws Exception{
		Transport transport=null;
		try{
			// These are the JVM-wide System properties, so the values put here stay visible to
			// other code in the process.
			Properties props = System.getProperties();
			props.put("mail.smtp.host", smtpHost);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.user", from);
			props.put("mail.from", from);

			//SSL/TLS
		       props.put("mail.smtp.starttls.enable","true");
		       props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		       props.put("mail.smtp.port", smtpPort != null ? smtpPort : "25");
		       props.put("mail.smtp.socketFactory.fallback", "true");
		       // /SSL/TLS


		       // configuracion para seguridad
				MailSSLSocketFactory sf = new MailSSLSocketFactory();
				sf.setTrustAllHosts(false);
				props.put("mail.smtp.ssl.socketFactory", sf);


			System.out.println("Enviando desde: "+from);

			Session session = Session.getDefaultInstance(props, null);

			// The transport is chosen for the rfc822 address type, which JavaMail maps to smtp by
			// default. uncualified is the login name, while from is only the sender.
			transport=session.getTransport(new InternetAddress(this.uncualified));
			transport.connect(smtpHost,uncualified, password);


			MimeMessage message = new MimeMessage(session);


			message.setSubject(subject);
			message.setFrom(new InternetAddress(from));


					MimeMultipart mp = new MimeMultipart();
					mp.setSubType("related");

					MimeBodyPart mbp1 = new MimeBodyPart();
					mbp1.setContent(text, "text/html");

					//adjunto el archivo
					MimeBodyPart mbp2 = new MimeBodyPart();
					if(this.isAttachFromParam()){
						FileDataSource fds = new FileDataSource(pathtoFile);

						mbp2.setFileName(fds.getName());
						mbp2.setText(textNoHtml);

						mbp2.setDataHandler(new DataHandler(fds));
						}
					
					mp.addBodyPart(mbp1);
					if(this.isAttachFromParam()){
						mp.addBodyPart(mbp2);
					}


					message.setContent(mp);
			message.setSentDate(new Date());
			message.setFrom( new InternetAddress(from));


			System.out.println("Ensamblado");
			// For example, "a@x; b@y" gives two sends, each with only its own address in the TO
			// header.
			StringTokenizer stEmail=new StringTokenizer(to,";");
			while(stEmail.hasMoreTokens()){
				String adress=stEmail.nextToken().trim();
				System.out.println("adress"+adress);
				try{
					message.setRecipient(Message.RecipientType.TO, new InternetAddress(adress));
					Address adressT[]=new Address[1];
					adressT[0]=new InternetAddress(adress);

					transport.sendMessage(message,adressT);
					System.out.println("Envio a:  "+adress+" exitoso");
				}catch(Exception ex){
					System.out.println("Problema de envio a: "+adress);
					ex.printStackTrace();

				}
			}

		return true;
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			if(transport!=null) transport.close();
		}
	}




		/**
		 * With one argument, the profile is sent without an attachment. With two, the second is
		 * the attachment path unless it contains -otherParams. "profile -otherParams params" sets
		 * default params, and adding "x -path file" also sets the attachment; the fourth argument
		 * is not read. With zero arguments, or two where the second contains -otherParams, no
		 * branch runs and nothing is sent.
		 */
		public static void main(String args[]){
			GenericMail mail=new GenericMail();
			String otherParams=null;
			if(args.length==1){
				//caso solo hay profile sin atachment
				mail.setAttachFromParam(false);

				mail.perform(args[0],otherParams);
			}
			else if(args.length>1&&args[1].indexOf("-otherParams")==-1){
				//puede ser solo atachament
				mail.setAttachFromParam(true);
				mail.setAttachPath(args[1]);

				mail.perform(args[0],otherParams);
			}
			//si tiene mas de 2 parametros podria tener todo
			else if(args.length>2){
				if(args[1].indexOf("-otherParams")!=-1){
					otherParams=args[2];
				}
				//debe tener atachments
				if(args.length>5&&args[4].indexOf("-path")!=-1){
					mail.setAttachFromParam(true);
					mail.setAttachPath(args[5]);
				}
				mail.perform(args[0],otherParams);
			}
		}
	}//fin de la clase
