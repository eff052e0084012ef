/*
 * Sends mail through GenericMail using profiles stored in the meta_mail_profile table, against
 * GreenMail SMTPS servers on local ports. The class setup loads the settings, installs GreenMail's
 * certificate as the JVM trust store, writes a body template and stores two profiles that differ
 * only in port. Each test then starts a fresh server on port 25, runs GenericMail and inspects
 * what the servers received.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.framework.TestSupport;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GenericMail sends over TLS on port 25: the test server speaks SMTPS there with GreenMail's own
 * certificate, which this JVM trusts.
 */
public class GenericMailTest {
	/**
	 * Class-level, so the trust store file and the body template outlive every test that reads
	 * them.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	GreenMail smtps;

	@BeforeClass
	public static void profile() throws Exception {
		TestSupport.settings();
		File trust = new File(folder.getRoot(), "greenmail.p12");
		// The trust store properties must be set before the first TLS connection, since the JVM
		// reads them when it builds its default SSL context.
		Files.copy(GreenMail.class.getResourceAsStream("/greenmail.p12"), trust.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		File schema = new File(folder.getRoot(), "schema.html");
		// $text_body and $goTo are placeholders that GenericMail fills from the profile's text and
		// goTo values.
		Files.write(schema.toPath(), "<html><p>$text_body</p><a href='$goTo'>Ver</a></html>".getBytes());
		// Key and value pairs read two at a time below, so the array length must stay even.
		String[] features = { "SmtpHost", "127.0.0.1", "mailUser", "avisos@mail.example", "mailUncualified", "avisos",
				"mailPassword", "clave", "to", "uno@mail.example;dos@mail.example", "subject", "Informe $yyyyMMdd",
				"text", "Hola $nombre", "bodySchema", schema.getPath(), "goTo", "http://127.0.0.1/informe" };
		try (Connection db = TestSupport.db()) {
			// Earlier rows are deleted first so a rerun against the same database does not
			// duplicate keys.
			db.createStatement().executeUpdate("delete from meta_mail_profile where profileID in ('informe', 'puerto')");
			PreparedStatement insert = db.prepareStatement("insert into meta_mail_profile values (?, ?, ?)");
			for (int i = 0; i < features.length; i += 2) {
				for (String profile : new String[] { "informe", "puerto" }) {
					insert.setString(1, profile);
					insert.setString(2, features[i]);
					insert.setString(3, features[i + 1]);
					insert.executeUpdate();
				}
			}
			// Only the second profile gets a port; the first falls back to port 25.
			db.createStatement().executeUpdate("insert into meta_mail_profile values ('puerto', 'SmtpPort', '3465')");
		}
	}

	@Before
	public void start() {
		// A new server per test so received messages never carry over; the account matches the
		// profile's user, login name and password.
		smtps = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
		smtps.start();
		smtps.setUser("avisos@mail.example", "avisos", "clave");
	}

	@After
	public void stop() {
		smtps.stop();
	}

	@Test
	public void oneProfileIsLoadedAndSentToEachAddress() throws Exception {
		// $nombre in the text is filled from the bracketed parameter and $yyyyMMdd in the subject
		// becomes today's date; each address in the to list gets its own message.
		new GenericMail().perform("informe", "nombre=[Ana]");
		MimeMessage[] received = smtps.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("Informe " + DateUtil.todayLong(), received[0].getSubject());
		assertEquals("avisos@mail.example", received[0].getFrom()[0].toString());
		String body = GreenMailUtil.getBody(received[1]);
		assertTrue(body.contains("<p>Hola Ana</p><a href='http://127.0.0.1/informe'>Ver</a>"));
		// Without an attachment the multipart holds a single body part.
		assertEquals(1, ((MimeMultipart) received[1].getContent()).getCount());
	}

	@Test
	public void theProfilesPortIsUsed() throws Exception {
		GreenMail other = new GreenMail(new ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
		other.start();
		try {
			other.setUser("avisos@mail.example", "avisos", "clave");
			new GenericMail().perform("puerto", "nombre=[Ana]");
			assertEquals(2, other.getReceivedMessages().length);
			// Nothing reaches the default server, so the profile port replaced port 25 rather than
			// adding a second send.
			assertEquals(0, smtps.getReceivedMessages().length);
		} finally {
			other.stop();
		}
	}

	@Test
	public void mainSendsOnceWithParamsAndTheAttachment() throws Exception {
		File attachment = new File(folder.getRoot(), "informe_" + DateUtil.todayLong() + ".txt");
		Files.write(attachment.toPath(), "datos".getBytes());
		// -path holds a $yyyyMMdd template that is resolved to today's file name, and that file is
		// attached as the second part.
		GenericMail.main(new String[] { "informe", "-otherParams", "nombre=[Luis]", "x", "-path",
				new File(folder.getRoot(), "informe_$yyyyMMdd.txt").getPath() });
		MimeMessage[] received = smtps.getReceivedMessages();
		assertEquals(2, received.length);
		MimeMultipart parts = (MimeMultipart) received[0].getContent();
		assertTrue(((String) parts.getBodyPart(0).getContent()).contains("Hola Luis"));
		assertEquals(attachment.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("datos", GreenMailUtil.getBody(parts.getBodyPart(1)));
	}
}
