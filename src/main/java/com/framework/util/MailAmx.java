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

/**
 * Holds SMTP settings and message fields in public fields. sendAttach sends the same assembled
 * message to each address in `to`, one at a time.
 */
public class MailAmx {
    public String from;
    public String smtpHost;
    public String to;
    public String subject;
    public String text;
    public String uncualified;
    public String password;
    public String textNoHtml = "Se ha insertado una nueva tarea, para usted";
    
	/**
	 * Setup failures (connect, file, message build) are printed and rethrown. Failures for one
	 * recipient are only printed, so this returns true even if every address failed.
	 */
	public boolean sendAttach(String pathtoFile) throws Exception {
        Transport t = null;
        try {
            // These properties are the JVM-wide system properties, so the keys stay set for any
            // other mail code in the process, TextMailSender included.
            Properties p = System.getProperties();
            p.put("mail.smtp.host", smtpHost);
            p.put("mail.smtp.auth", "true");
            p.put("mail.smtp.ehlo","true");
            p.put("mail.smtp.user", this.from);
            p.put("mail.smtp.password", this.password);
            // getDefaultInstance keeps the first session created in the JVM; later calls get that
            // session whatever properties are passed then.
            Session s = Session.getDefaultInstance(p, null);
            t = s.getTransport("smtp");
            // The login user is `uncualified`, not `from`; both it and `password` must be set
            // before calling.
            t.connect(smtpHost,uncualified,password);
            Message m = new MimeMessage(s);
            m.setSubject(this.subject);
            MimeMultipart mp = new MimeMultipart();
            // The "related" subtype groups the HTML body with the parts that follow it.
            mp.setSubType("related");
            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setContent(this.text, "text/html");
            MimeBodyPart mbp2 = new MimeBodyPart();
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
            m.setContent(mp);
            m.setSentDate(new Date());
            System.out.println("Ensamblado");
            Address[] adress;
            // An empty `to` yields no tokens, so nothing is sent and true is returned. A null `to`
            // throws NullPointerException, which is rethrown below.
            StringTokenizer e = new StringTokenizer(this.to, ";");

            while (e.hasMoreTokens()) {
                String ad = e.nextToken().trim();
                System.out.println(new StringBuilder().append("adress ").append(ad).toString());
                try {
                    // The same Message object is reused. setRecipient replaces the TO header on
                    // each pass, so each send carries only the current address.
                    m.setRecipient(Message.RecipientType.TO, new InternetAddress(ad));
                    adress = new Address[1];
                    adress[0] = new InternetAddress(ad);
                    m.setFrom(new InternetAddress(this.from));
                    t.sendMessage(m, adress);
                    System.out.println(new StringBuilder().append("Envio a:  ").append(ad).append(" exitoso").toString());
                }
                catch (Exception ed) {
                    System.out.println(new StringBuilder().append("Problema de envio a: ").append(ad).toString());
                    ed.printStackTrace();
                }
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw (e);
        }
        finally {
            if (t != null)
                t.close();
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

    public void setSubject(String string) {
        this.subject = string;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String string) {
        this.text = string;
    }

    public String getTo() {
        return this.to;
    }

    public void setTo(String string) {
        this.to = string;
    }
    /**
     * Sends the indicators file named with today's date as yyyyMMdd. The exit code is 0 on success
     * and 1 on any exception from setup.
     */
    public static void main(String[] args) {
    	String nombre_tarea = "Archivo diario de indicadores america móvil - "+new Date();
        String revisor = "usuario1@correo.example;usuario2@correo.example;usuario3@correo.example;usuario4@correo.example;usuario5@correo.example;usuario6@correo.example;usuario7@correo.example;usuario8@correo.example;usuario9@correo.example";
        
        try {
            MailAmx arc2 = new MailAmx();
            arc2.setFrom("usuario1@correo.example");
            arc2.setUncualified("usuario1");
            arc2.setPassword("PASSWORD_PLACEHOLDER");
            arc2.setSmtpHost("10.244.188.17");
            arc2.setSubject(nombre_tarea);
            String text = "Se adjunta el archivo generado para el dia de hoy: "+new Date()+", este archivo será sincronizado vía FTP con el servidor de Connect Direct.";
            text+="\nPara mayores detalles dirijase a Oracle BI EE http://businessintelligence.example/";
            arc2.setText(text);
            arc2.setTo(revisor);
            arc2.sendAttach("C:/reportesApp/conf/amx/Indicadores_24_"+DateUtil.reformatDate(new Date(), "yyyyMMdd")+".txt");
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
