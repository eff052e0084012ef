/*
 * Exercises the senders Mail, Mail2, MailAmx and TextMailSender against a GreenMail SMTP server
 * started fresh on port 25 for each test, and ADAuthenticator against an in-memory LDAP directory
 * on port 3389. Senders are configured through setters, and their messages are read back from the
 * server to check recipients, subject, sender and MIME parts.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.TestSupport;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.AuthenticationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** An SMTP server on 127.0.0.1:25 and, for ADAuthenticator, a directory on 127.0.0.1:3389 */
public class MailTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Replaced in each start and stopped in stop, so port 25 is free again for the next test.
	 */
	GreenMail smtp;

	@Before
	public void start() {
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// Two accounts: the first for senders given explicit credentials, the second for Mail2,
		// whose sender comes from the loaded settings.
		smtp.setUser("ana@mail.example", "ana", "clave");
		smtp.setUser("sender@mail.example", "sender", "PASSWORD_PLACEHOLDER");
	}

	@After
	public void stop() {
		smtp.stop();
	}

	static MimeMultipart parts(MimeMessage message) throws Exception {
		return (MimeMultipart) message.getContent();
	}

	@Test
	public void mailSendsTheHtmlWithItsBannerToEachAddress() throws Exception {
		Mail mail = new Mail();
		mail.setFrom("ana@mail.example");
		mail.setUncualified("ana");
		mail.setPassword("clave");
		mail.setSmtpHost("127.0.0.1");
		mail.setSubject("Nueva tarea");
		mail.setText("Revise la tarea");
		// Addresses are split on semicolons and the space after one is dropped; each address gets
		// its own message.
		mail.setTo("uno@mail.example; dos@mail.example");
		assertTrue(mail.send());
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("dos@mail.example", received[1].getAllRecipients()[0].toString());
		assertEquals("Nueva tarea", received[0].getSubject());
		MimeMultipart parts = parts(received[0]);
		// Three parts: the HTML, a banner image and a background image, each image referenced from
		// the HTML through its Content-ID.
		assertEquals(3, parts.getCount());
		String html = (String) parts.getBodyPart(0).getContent();
		assertTrue(html.contains("<img src=cid:23abc@pc37>") && html.contains("background=cid:23abc@pc27>"));
		assertEquals("banner.png", parts.getBodyPart(1).getFileName());
		assertEquals("<23abc@pc37>", parts.getBodyPart(1).getHeader("Content-ID")[0]);
		assertEquals("<23abc@pc27>", parts.getBodyPart(2).getHeader("Content-ID")[0]);
	}

	@Test
	public void mail2SendsTheHtmlToTheCommaSeparatedAddresses() throws Exception {
		// No setFrom is called, so Mail2 takes its sender from the settings loaded here.
		TestSupport.settings();
		Mail2 mail = new Mail2();
		mail.setSmtpHost("127.0.0.1");
		mail.setSubject("Aviso");
		mail.setText("<b>Hola</b>");
		// Mail2 splits the list on commas rather than semicolons.
		mail.setTo("tres@mail.example,cuatro@mail.example");
		assertTrue(mail.send());
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("sender@mail.example", received[0].getFrom()[0].toString());
		assertTrue(GreenMailUtil.getBody(received[0]).contains("<b>Hola</b>"));
	}

	@Test
	public void mailAmxSendsTheTextAndTheFile() throws Exception {
		File file = folder.newFile("Indicadores.txt");
		Files.write(file.toPath(), "1;2;3".getBytes());
		MailAmx mail = new MailAmx();
		mail.setFrom("ana@mail.example");
		mail.setUncualified("ana");
		mail.setPassword("clave");
		mail.setSmtpHost("127.0.0.1");
		mail.setSubject("Indicadores");
		mail.setText("Se adjunta el archivo");
		mail.setTo("uno@mail.example;dos@mail.example");
		assertTrue(mail.sendAttach(file.getPath()));
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("ana@mail.example", received[1].getFrom()[0].toString());
		MimeMultipart parts = parts(received[1]);
		// The plain text comes first and the file second, named after the file on disk.
		assertEquals("Se adjunta el archivo", parts.getBodyPart(0).getContent());
		assertEquals("Indicadores.txt", parts.getBodyPart(1).getFileName());
		assertEquals("1;2;3", GreenMailUtil.getBody(parts.getBodyPart(1)));
	}

	@Test
	public void textMailSenderSendsPlainTextAndReportsAFailedSend() throws Exception {
		TextMailSender sender = new TextMailSender();
		sender.setMessage("ana@mail.example", "uno@mail.example", "Texto", "Solo texto");
		// Setting the server inside the capture checks that neither configuration nor sending
		// prints JavaMail debug output.
		String printed = TestSupport.output(() -> {
			sender.setSMTPServer("127.0.0.1", "ana", "clave");
			sender.send();
		});
		assertFalse(printed, printed.contains("DEBUG"));
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Texto", received[0].getSubject());
		assertEquals("Solo texto", received[0].getContent());

		sender.setMessage("ana@mail.example", "uno@mail.example", "Texto", "Otra vez");
		sender.setSMTPServer("127.0.0.1", "ana", "clave");
		// With the server stopped the send must throw MessagingException; returning normally
		// counts as a failure.
		smtp.stop();
		try {
			sender.send();
			fail("a mail that was not sent was taken as sent");
		} catch (MessagingException e) {
		}
	}

	@Test
	public void adAuthenticatorLogsInAndReturnsTheUser() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("DC=example,DC=ad");
		// No schema, so entries with object classes such as user are accepted without definitions.
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 3389, null));
		// like Active Directory, the directory takes user@domain as the name to bind with
		config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
			// Rewrites a name ending in @example-ad to the CN entry for the part before the @,
			// keeping the password; any other bind name is left as sent.
			public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
				String name = request.getRequest().getBindDN();
				if (name.endsWith("@example-ad"))
					request.setRequest(new SimpleBindRequest("CN=" + name.substring(0, name.indexOf('@')) + ",DC=example,DC=ad",
							request.getRequest().getPassword().getValue()));
			}
		});
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		directory.add("dn: DC=example,DC=ad", "objectClass: domain", "dc: example");
		directory.add("dn: CN=jdoe,DC=example,DC=ad", "objectClass: user", "sAMAccountName: jdoe", "sn: Doe",
				"givenName: John", "mail: jdoe@example.ad", "userPassword: secreto");
		directory.startListening();
		try {
			// The first argument is the domain appended to the user name for the bind, matching
			// the suffix the interceptor rewrites.
			ADAuthenticator authenticator = new ADAuthenticator("example-ad", "ldap://127.0.0.1:3389", "DC=example,DC=ad");
			// On success the returned map holds the entry's attributes by name.
			Map user = authenticator.authenticate("jdoe", "secreto");
			assertEquals("Doe", user.get("sn"));
			assertEquals("John", user.get("givenName"));
			assertEquals("jdoe@example.ad", user.get("mail"));
			try {
				// An empty password is refused with its own message.
				authenticator.authenticate("jdoe", "");
				fail("an empty password was accepted");
			} catch (AuthenticationException e) {
				assertEquals("Password is required", e.getMessage());
			}
			try {
				authenticator.authenticate("jdoe", "otra");
				fail("a wrong password was accepted");
			} catch (AuthenticationException e) {
			}
		} finally {
			// true also closes open client connections so the port is released.
			directory.shutDown(true);
		}
	}
}
