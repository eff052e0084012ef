/*
 * Sends an HTML message over an authenticated SMTP connection, with two inline images read from a
 * fixed file path. Callers set the fields, using setText to wrap the content in a styled table
 * that points at the images by Content-ID, and then call send. send builds a multipart/related
 * message and sends a separate copy to each ';'-separated recipient. main shows one such setup.
 */
package com.framework.util;

import java.util.Date;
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

public class Mail{

	/**
	 * Used for the sender header and mail.smtp.user; the login name given to connect is
	 * uncualified.
	 */
	public String from;
	public String uncualified;
	public String password;
	/**
	 * Recipients separated by ';'; each one is trimmed and gets its own sendMessage call.
	 */
	public String to;
	public String smtpHost;
	public String subject;
	public String text;
	public String textNoHtml="Se ha insertado una nueva tarea, para usted";

	
	/**
	 * send uses the fields as they stand, so setText must run first for the HTML body and its cid
	 * references to exist. The properties are written into JVM-wide System properties. A failed
	 * address is logged and the loop goes on, while an error before the loop is printed and
	 * rethrown.
	 */
	public boolean send()throws Exception{
		try{
			Properties props = System.getProperties();
			props.put("mail.smtp.host", smtpHost);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.ehlo", "true");
			props.put("mail.smtp.user", from);
			props.put("mail.smtp.password", password);
			
			Session session = Session.getDefaultInstance(props, null);
			
			Transport transport=session.getTransport("smtp");
			// The login happens before the message is built, so a failed login ends send before
			// either image file is read.
			transport.connect(smtpHost,uncualified, password);
			
			
			MimeMessage message = new MimeMessage(session);
			
			message.setFrom(new InternetAddress(from));
			
			message.setSubject(subject); 
			
			MimeMultipart mp = new MimeMultipart();
			mp.setSubType("related");
			
			MimeBodyPart mbp1 = new MimeBodyPart();
			mbp1.setContent(text, "text/html");
			
			//adjunto el archivo
			MimeBodyPart mbp2 = new MimeBodyPart();
				// Both image parts read the same file. Their Content-IDs differ, so the HTML can
				// use one as the img source and the other as the table background.
				FileDataSource fds = new FileDataSource("C:/reportesApp/conf/rr_hh/banner.png");
				
				mbp2.setFileName(fds.getName());
				mbp2.setText(textNoHtml);
			
				mbp2.setDataHandler(new DataHandler(fds));
				mbp2.setHeader("Content-ID","<23abc@pc37>");
				
			MimeBodyPart mbp3 = new MimeBodyPart();
				FileDataSource fdsCid = new FileDataSource("C:/reportesApp/conf/rr_hh/banner.png");
				
				mbp3.setFileName(fdsCid.getName());
				mbp3.setText(textNoHtml);
				
				mbp3.setDataHandler(new DataHandler(fdsCid));
				mbp3.setHeader("Content-ID","<23abc@pc27>");
			
				// The HTML body comes first, followed by the two images it refers to by
				// Content-ID.
				mp.addBodyPart(mbp1);
				mp.addBodyPart(mbp2);
				mp.addBodyPart(mbp3);
				message.setContent(mp);
			
			
			message.setSentDate(new Date());
			
			System.out.println("Ensamblado");
			// For example, "x@a;y@b" gives two sends, and setting TO before each one means every
			// copy names only its own recipient.
			StringTokenizer stEmail=new StringTokenizer(to,";");
			while(stEmail.hasMoreTokens()){
				String adress=stEmail.nextToken().trim();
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
		}
	}
	
	
	
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	/**
	 * Wraps content in a fixed style block and table. The img src cid:23abc@pc37 and the table
	 * background cid:23abc@pc27 must match the Content-IDs set on the image parts in send.
	 */
	public void setText(String content) {
		// Starting from an empty string means each call replaces the previous body instead of
		// appending to it.
		this.text="";
		this.text+="<style type='text/css'>";
		this.text+="td {font-family: Verdana;font-size: 14px;color:#003366;}";
		this.text+="a:link {  font-family: Verdana; text-decoration: none; font-weight: bold; color: #003366; font-size:14px}";
		this.text+="a:hover {  font-family: Verdana; text-decoration: underline; font-weight: bold; color: #000000;font-size:14px}";
		this.text+="a:visited {  font-family: Verdana; text-decoration: none; font-weight: bold; color: #003366;font-size:14px}";
		this.text+="a:active {  font-family: Verdana; text-decoration: underline; font-weight: bold; color: #003366;font-size:14px}";
		this.text+="</style>";
		
		this.text+="<table width='100%' border='0' cellpadding='0' cellspacing='0' background=cid:23abc@pc27><tr><td valign='top' align='center'>";
		
		this.text+="<img src=cid:23abc@pc37></td></tr>";
		this.text+="<tr><td width='100%' valign='top'><div align='center'>";
		this.text+=content;
		this.text+="</div></td></tr></table>";
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	
	/**
	 * Sets every field send needs from literal values and sends once; any exception is only
	 * printed.
	 */
	public static void main(String args[]){
	
			
		String nombre_tarea = "prueba";
		String revisor = "tester@mail.example,recipient2";
		
		try{
			

		    Mail mm=new Mail();
	        
		    mm.setFrom("sender@mail.example");
		    mm.setUncualified("sender");
		    mm.setPassword("PASSWORD_PLACEHOLDER");
	        mm.setSmtpHost("192.168.18.51");
	        mm.setSubject(nombre_tarea);
			
			//texto de prueba
	        String text="prueba";
	        
	        mm.setText(text);
	        
	        //poner TO;      
	        mm.setTo(revisor);
	       
	        mm.send();
	        
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	
	public String getUncualified() {
		return uncualified;
	}

	public void setUncualified(String uncualified) {
		this.uncualified = uncualified;
	}

	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}

	public String getTextNoHtml() {
		return textNoHtml;
	}

	public void setTextNoHtml(String textNoHtml) {
		this.textNoHtml = textNoHtml;
	}

	
}
