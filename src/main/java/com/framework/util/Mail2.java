/*
 * Sends one HTML message to all listed recipients in a single SMTP call. The caller sets smtpHost,
 * subject, to and, through setText, the body, which is wrapped in a styled two-cell table. send
 * takes the sender and login from DhtmlUtil.getMessage settings and reports success as a boolean
 * instead of throwing. main shows one setup that reads the body from a file.
 */
package com.framework.util;

import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Mail2{

	public String from;
	/**
	 * Recipients separated by ','; the tokens are not trimmed, and all of them go into one
	 * message.
	 */
	public String to;
	public String smtpHost;
	public String subject;
	public String text;
	public String textNoHtml="Se ha insertado una nueva tarea, para usted";

	/**
	 * Sender and login come from the settings mail2From, mail2User and mail2Password. Returns
	 * false on any error instead of throwing.
	 */
	public boolean send(){
		// Declared outside the try so that finally can close it whatever happened.
		Transport transport = null;
		try{
			Properties props = System.getProperties();
			props.put("mail.smtp.host", smtpHost);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.ehlo", "true");
			props.put("mail.smtp.user", DhtmlUtil.getMessage("mail2From"));
			props.put("mail.smtp.password", DhtmlUtil.getMessage("mail2Password"));
			
			// Set on System properties: the protocol exchange, login included, is not printed.
			props.setProperty("mail.debug","false");
			
			Session session = Session.getDefaultInstance(props, null);
			
			transport=session.getTransport("smtp");
			transport.connect(smtpHost,DhtmlUtil.getMessage("mail2User"), DhtmlUtil.getMessage("mail2Password"));
			
			
			MimeMessage message = new MimeMessage(session);
			
			message.setSubject(subject); 
			
			// For example, "a@x,b@y" puts both addresses in TO. An address that InternetAddress
			// cannot parse throws here, so send returns false and nothing is sent.
			StringTokenizer stReceiversArg=new StringTokenizer(to,",");
			while(stReceiversArg.hasMoreTokens()){
				message.addRecipient(Message.RecipientType.TO,new InternetAddress(stReceiversArg.nextToken()));
			}
			
			MimeMultipart mp = new MimeMultipart();
			mp.setSubType("related");
			
			MimeBodyPart mbp1 = new MimeBodyPart();
			mbp1.setContent(text, "text/html");
			
				
			mp.addBodyPart(mbp1);
				
			message.setFrom(new InternetAddress(DhtmlUtil.getMessage("mail2From")));
				
			message.setContent(mp);
			
				
			message.setSentDate(new Date());
			
			// getAllRecipients returns the TO list built above, so every recipient gets the same
			// message in one call. A rejection from the server is caught below and becomes false.
			transport.sendMessage(message,message.getAllRecipients());
			
		return true;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}finally{
			// Errors from closing are printed but not thrown, so they cannot replace the true or
			// false already returned.
			try{
				if(transport != null) transport.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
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
	 * Unlike Mail.setText, this uses 12px text, left alignment, no images and an empty first cell;
	 * each call replaces the previous body.
	 */
	public void setText(String content) {
		this.text="";
		this.text+="<style type='text/css'>";
		this.text+="td {font-family: Verdana;font-size: 12px;color:#003366;}";
		this.text+="a:link {  font-family: Verdana; text-decoration: none; font-weight: bold; color: #003366; font-size:12px}";
		this.text+="a:hover {  font-family: Verdana; text-decoration: underline; font-weight: bold; color: #000000;font-size:12px}";
		this.text+="a:visited {  font-family: Verdana; text-decoration: none; font-weight: bold; color: #003366;font-size:12px}";
		this.text+="a:active {  font-family: Verdana; text-decoration: underline; font-weight: bold; color: #003366;font-size:12px}";
		this.text+="</style>";

		this.text+="<table width='100%' border='0' cellpadding='0' cellspacing='0'>";
		
		this.text+="<tr><td valign='top'></td>";
		
		this.text+="<td width='100%' valign='top'><div align='left'>";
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
	 * Reads the body from a file, wraps it with setText and sends once; an exception from reading
	 * the file is only printed.
	 */
	public static void main(String args[]){
	
			
		String responsable ="recipient2@mail.example"; 
		String nombre_tarea = "prueba";
		String revisor = "recipient2";
		
		try{
			

		    Mail2 mm=new Mail2();
	        
		    mm.setFrom(responsable);
	        mm.setSmtpHost("192.168.0.21");
	        mm.setSubject(nombre_tarea);
			
			//leer de archivo
	        String text=UtilFile.readFile("C:/proyectos/kpiDeliver/KpiWebApp/plantillas/iframePrueba.html");
	        
	        
	        mm.setText(text);
	        
	        //poner TO;      
	        mm.setTo(revisor);
	       
	        mm.send();
	        
		}catch(Exception ex){ex.printStackTrace();}
	}
	
}
