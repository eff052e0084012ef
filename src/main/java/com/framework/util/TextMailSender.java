/*
 * Sends a plain-text email in three calls that must come in order: setMessage builds the session,
 * transport and message, setSMTPServer connects that transport, and send delivers to all
 * recipients and closes it. Calling setSMTPServer or send before setMessage finds tr or msg still
 * null. Each setMessage call replaces the session, transport and message held in the fields.
 */
package com.framework.util;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class TextMailSender {
    private Transport tr;
    private Message msg;
    private Session sn;
    private Store store;

    /**
     * Wraps the single address in a one-element array and delegates.
     */
    public void setMessage(String fromAddress, String toAddress, String subject, String content) throws Exception {
        String[] toAdds = new String[] {toAddress};
        this.setMessage(fromAddress, toAdds, subject, content);
    }

    public void setMessage(String fromAddress, String[] toAddresses, String subject, String content) throws Exception {
        Properties props = System.getProperties();
        // The session's host property is a fixed value; setSMTPServer hands its own host to
        // connect.
        props.put("mail.smtp.host", "hostname");
        // getInstance builds a new session on every call, unlike the cached default instance.
        this.sn = Session.getInstance(props, null);
        // No debug output: it would print the whole protocol exchange, login included, to stdout.
        this.sn.setDebug(false);
        // The transport protocol is picked from the address type, which for an internet address
        // maps to SMTP by default.
        this.tr = this.sn.getTransport(new InternetAddress(fromAddress));
        this.msg = new MimeMessage(this.sn);
        this.msg.setFrom(new InternetAddress(fromAddress));
        InternetAddress[] toIntAdds = new InternetAddress[toAddresses.length];
        for (int cont = 0; cont < toAddresses.length; ++cont) {
            System.out.println("to address is " + toAddresses[cont]);
            // An address that cannot be parsed throws here, before any recipient is set.
            toIntAdds[cont] = new InternetAddress(toAddresses[cont]);
        }
        this.msg.setRecipients(Message.RecipientType.TO, toIntAdds);
        this.msg.setSubject(subject);
        this.msg.setSentDate(new Date());
        this.msg.setText(content);
    }

    public void setSMTPServer(String host, String user, String password) throws Exception {
        this.tr.connect(host, user, password);
    }

    /**
     * Errors are printed and rethrown. The transport is closed either way.
     */
    public void send() throws Exception {
        try {
            System.out.println("in send");
            // Updates headers such as Message-ID from the current content before sending.
            this.msg.saveChanges();
            System.out.println("after save changes");
            // Sends to every recipient set in setMessage, here only the TO list.
            this.tr.sendMessage(this.msg, this.msg.getAllRecipients());
            System.out.println("mails sent");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            this.tr.close();
        }
    }
    public static void main(String arg[]) throws Exception {
        TextMailSender tms = new TextMailSender();
        tms.setMessage("usuario1@correo.example", new String[]{"usuario10@correo.example"},
                "test mail", "Just keep deleting..I'm learning here");
        tms.setSMTPServer("https://outlook.office365.com/EWS/Exchange.asmx", "usuario1", "PASSWORD_PLACEHOLDER");
        System.out.println("before send");
        tms.send();
    }
}
