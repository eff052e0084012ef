/*
 * Sends an HTML email with a file attached to each address in a semicolon-separated list, one send
 * per address over a single authenticated SMTP connection. The public fields, usually filled
 * through the setters, must be set before sendAttach runs: smtpHost, uncualified and password open
 * the connection, while from, subject, text and to shape each message. The same message object is
 * reused for every recipient, with only its recipient header changed between sends. main shows a
 * full configured run that mails a daily file and exits.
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

public class MailAmx {
    public String from;
    public String smtpHost;
    public String to;
    public String subject;
    public String text;
    /**
     * Login user name given to transport.connect; from is only the sender address and the
     * mail.smtp.user property.
     */
    public String uncualified;
    public String password;
    /**
     * Text given to each attachment part through setText before its data handler is set.
     */
    public String textNoHtml = "Se ha insertado una nueva tarea, para usted";
    
	/**
	 * Returns true once every address in to has been tried, even if some of those sends failed;
	 * only setup, connection or assembly errors are printed and rethrown.
	 */
	public boolean sendAttach(String pathtoFile) throws Exception {
        Transport transport = null;
        try {
            // These are the JVM-wide system properties, so the values written here stay visible to
            // any other code in the same process.
            Properties props = System.getProperties();
            props.put("mail.smtp.host", smtpHost);
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.ehlo","true");
            props.put("mail.smtp.user", this.from);
            props.put("mail.smtp.password", this.password);
            // getDefaultInstance caches the first session created in the JVM, so a later call
            // reuses that session's settings rather than these.
            Session session = Session.getDefaultInstance(props, null);
            transport = session.getTransport("smtp");
            // Connects with uncualified as the user name; if this throws, no message is built and
            // the finally block closes nothing.
            transport.connect(smtpHost,uncualified,password);
            Message message = new MimeMessage(session);
            message.setSubject(this.subject);
            MimeMultipart mp = new MimeMultipart();
            // The related subtype groups the HTML body with the two file parts that follow it.
            mp.setSubType("related");
            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setContent(this.text, "text/html");
            MimeBodyPart mbp2 = new MimeBodyPart();
            // Both file parts read the same path and take their file name from its last path
            // element.
            FileDataSource fds = new FileDataSource(pathtoFile);
            mbp2.setFileName(fds.getName());
            mbp2.setText(textNoHtml);
            mbp2.setDataHandler(new DataHandler(fds));
            MimeBodyPart mbp3 = new MimeBodyPart();
            FileDataSource fds1 = new FileDataSource(pathtoFile);
            mbp3.setFileName(fds1.getName());
            mbp3.setText(textNoHtml);
            mbp3.setDataHandler(new DataHandler(fds1));
            mp.addBodyPart(mbp1);
            mp.addBodyPart(mbp2);
            mp.addBodyPart(mbp3);
            message.setContent(mp);
            message.setSentDate(new Date());
            System.out.println("Ensamblado");
            Address[] addresses;
            StringTokenizer stEmail = new StringTokenizer(this.to, ";");

            while (stEmail.hasMoreTokens()) {
                String address = stEmail.nextToken().trim();
                System.out.println("adress " + address);
                try {
                    // Overwrites the TO header on each pass, so every copy names only its own
                    // recipient.
                    message.setRecipient(Message.RecipientType.TO, new InternetAddress(address));
                    addresses = new Address[1];
                    addresses[0] = new InternetAddress(address);
                    message.setFrom(new InternetAddress(this.from));
                    // Sends only to the single address in the array, regardless of the headers.
                    transport.sendMessage(message, addresses);
                    System.out.println("Envio a:  " + address + " exitoso");
                }
                catch (Exception ex) {
                    // A failure for one address is printed and the loop moves on to the next.
                    System.out.println("Problema de envio a: " + address);
                    ex.printStackTrace();
                }
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Runs after both the return and a rethrow, so the connection is closed on every path
            // once it was obtained.
            if (transport != null)
                transport.close();
        }
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSmtpHost() {
        return this.smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTo() {
        return this.to;
    }

    public void setTo(String to) {
        this.to = to;
    }
    /**
     * Mails the day's report file, whose name ends in today's date in yyyyMMdd form, and exits
     * with status 0 on success or 1 on any exception.
     */
    public static void main(String[] args) {
    	String nombre_tarea = "Archivo diario de indicadores america móvil - "+new Date();
        String revisor = "usuario1@correo.example;usuario2@correo.example;usuario3@correo.example;usuario4@correo.example;usuario5@correo.example;usuario6@correo.example;usuario7@correo.example;usuario8@correo.example;usuario9@correo.example";
        
        try {
            MailAmx mail = new MailAmx();
            mail.setFrom("usuario1@correo.example");
            mail.setUncualified("usuario1");
            mail.setPassword("PASSWORD_PLACEHOLDER");
            mail.setSmtpHost("10.244.188.17");
            mail.setSubject(nombre_tarea);
            String text = "Se adjunta el archivo generado para el dia de hoy: "+new Date()+", este archivo será sincronizado vía FTP con el servidor de Connect Direct.";
            text+="\nPara mayores detalles dirijase a Oracle BI EE http://businessintelligence.example/";
            mail.setText(text);
            mail.setTo(revisor);
            mail.sendAttach("C:/reportesApp/conf/amx/Indicadores_24_"+DateUtil.reformatDate(new Date(), "yyyyMMdd")+".txt");
            System.exit(0);
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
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
