/*
 * Runs the transfer code against real local servers. Setup starts one FTP server with a plain and
 * an explicit-TLS listener, plus an SFTP server, all serving the same folder. Each transfer writes
 * a profile into meta_ftp_profile, lets MultiProtocolFtpManager connect, perform and log out, and
 * then compares file contents on both sides. putAndGet takes every protocol through the same puts,
 * gets, renames, default names and a missing file. The last test starts FtpManager in its own JVM
 * and checks its exit codes and the exact bytes it moved.
 */
package com.framework.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.framework.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FTP (port 2121), explicit FTPS (port 2990) and SFTP (port 2222) servers on 127.0.0.1, all with
 * the user usuario/clave; the server files live in the folder "server".
 */
public class TransferTest {
	/**
	 * ClassRule, not Rule, because the servers started once for the class serve these folders
	 * across all tests.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	static File server;
	static File local;
	static FtpServer ftp;
	static SshServer sftp;

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.settings();
		server = folder.newFolder("server");
		local = folder.newFolder("local");
		// Target of the puts; the FTP home and the SFTP root are both server, so /entrada is the
		// same folder for every protocol.
		new File(server, "entrada").mkdir();

		File keystore = new File(folder.getRoot(), "ftp.p12");
		// keytool from the running JDK writes a self-signed RSA key pair into a PKCS12 keystore
		// for the TLS listener; waitFor ensures the file exists before the SSL configuration reads
		// it.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ftp", "-keyalg", "RSA",
				"-dname", "CN=localhost", "-validity", "365", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
				"-storepass", "changeit").inheritIO().start().waitFor();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory plain = new ListenerFactory();
		plain.setServerAddress("127.0.0.1");
		plain.setPort(2121);
		factory.addListener("default", plain.createListener());
		ListenerFactory tls = new ListenerFactory();
		tls.setServerAddress("127.0.0.1");
		tls.setPort(2990);
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystoreType("PKCS12");
		ssl.setKeystorePassword("changeit");
		tls.setSslConfiguration(ssl.createSslConfiguration());
		// Both listeners belong to one server and share its user manager, so the same account
		// works plain and over TLS.
		factory.addListener("tls", tls.createListener());
		BaseUser user = new BaseUser();
		user.setName("usuario");
		user.setPassword("clave");
		user.setHomeDirectory(server.getPath());
		// WritePermission lets the account create files; puts need it.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();

		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		sftp.setPort(2222);
		// The host key is generated into the temporary folder.
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(folder.getRoot(), "host.ser").toPath()));
		// Accepts only the single test account.
		sftp.setPasswordAuthenticator((name, password, session) -> "usuario".equals(name) && "clave".equals(password));
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// Roots SFTP at server, matching the FTP home directory.
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(server.toPath()));
		sftp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		ftp.stop();
		sftp.stop();
	}

	static File write(File dir, String name, String content) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/** Stores a transfer profile in meta_ftp_profile: feature, value, feature, value... */
	static void profile(String id, String... features) throws Exception {
		try (Connection db = TestSupport.db()) {
			// Deleting first lets each transfer call replace the profile with the same id.
			PreparedStatement delete = db.prepareStatement("delete from meta_ftp_profile where profileId = ?");
			delete.setString(1, id);
			delete.executeUpdate();
			PreparedStatement insert = db.prepareStatement("insert into meta_ftp_profile values (?, ?, ?)");
			// Takes features two at a time as feature and value, so their count must be even.
			for (int i = 0; i < features.length; i += 2) {
				insert.setString(1, id);
				insert.setString(2, features[i]);
				// A null value, such as an absent destination name, is stored as SQL null.
				insert.setString(3, features[i + 1]);
				insert.executeUpdate();
			}
		}
	}

	/** Runs a profile the way MultiProtocolFtpManager.main does */
	static void transfer(String protocol, String port, String method, String from, String names, String to, String newNames)
			throws Exception {
		// The profile id is prueba_ plus the protocol; origin and destination names are semicolon
		// lists that pair up by position.
		profile("prueba_" + protocol, "host", "127.0.0.1", "port", port, "usuario", "usuario", "password", "clave",
				"protocol", protocol, "method", method, "ruta_origen", from, "nombre_arch_origen", names,
				"ruta_destino", to, "nombre_arch_destino", newNames);
		MultiProtocolFtpManager manager = new MultiProtocolFtpManager("ftp_", "prueba_" + protocol);
		// Order matters: connect opens the session, perform runs the profile, logout closes it.
		manager.connect();
		manager.perform();
		manager.logout();
	}

	void putAndGet(String protocol, String port) throws Exception {
		write(local, protocol + "1.txt", "uno " + protocol);
		write(local, protocol + "2.txt", "dos " + protocol);
		// Renames by position on the way: the first file becomes -a.txt and the second -b.txt.
		transfer(protocol, port, "put", local.getPath(), protocol + "1.txt;" + protocol + "2.txt", "/entrada",
				protocol + "-a.txt;" + protocol + "-b.txt");
		assertEquals("uno " + protocol, read(new File(server, "entrada/" + protocol + "-a.txt")));
		assertEquals("dos " + protocol, read(new File(server, "entrada/" + protocol + "-b.txt")));

		// Written straight into the server root, which the get then reads as /.
		write(server, protocol + "-remoto.txt", "remoto " + protocol);
		transfer(protocol, port, "get", "/", protocol + "-remoto.txt", local.getPath(), protocol + "-copia.txt");
		assertEquals("remoto " + protocol, read(new File(local, protocol + "-copia.txt")));

		// without a destination name the file keeps its own
		transfer(protocol, port, "put", local.getPath(), protocol + "1.txt", "/entrada", null);
		assertEquals("uno " + protocol, read(new File(server, "entrada/" + protocol + "1.txt")));
		// A get of an absent file must throw; the empty catch accepts any exception type.
		try {
			transfer(protocol, port, "get", "/", protocol + "-falta.txt", local.getPath(), null);
			fail("a file that is not there was taken as brought");
		} catch (Exception e) {
		}
	}

	@Test
	public void ftpProfilePutsAndGets() throws Exception {
		putAndGet("ftp", "2121");
		// more files than the server takes logins at once
		String names = "";
		// Builds the twelve names parte0.txt to parte11.txt joined by semicolons, with no
		// separator before the first.
		for (int i = 0; i < 12; i++)
			names += (i > 0 ? ";" : "") + write(local, "parte" + i + ".txt", "parte " + i).getName();
		transfer("ftp", "2121", "put", local.getPath(), names, "/entrada", null);
		// Checks the last file, the one sent after all the others.
		assertEquals("parte 11", read(new File(server, "entrada/parte11.txt")));
	}

	@Test
	public void ftpsProfilePutsAndGets() throws Exception {
		putAndGet("ftps", "2990");
	}

	@Test
	public void sftpProfilePutsAndGets() throws Exception {
		putAndGet("sftp", "2222");
	}

	@Test
	public void ftpManagerPutsAndGetsTheNamedFile() throws Exception {
		// Properties with the host, port and account keys that FtpManager reads.
		File props = write(folder.getRoot(), "ftp.properties",
				"ftp.host=127.0.0.1\nftp.port=2121\nftp.user=usuario\nftp.password=clave\n");
		// CR LF, a lone LF, a zero byte and 0xff: the exact byte comparison fails if the transfer
		// alters line endings or encoding.
		byte[] bytes = { 'd', '\r', '\n', 0, (byte) 0xff, '\n' };
		Files.write(new File(local, "diario.txt").toPath(), bytes);
		// Exit code 0 is expected on success, and 1 on the failures below.
		assertEquals(0, run("com.framework.util.FtpManager", "-m", "put", "-pf", props.getPath(), "-do", local.getPath(), "-dd", "/entrada",
				"-fof", "diario.txt"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(server, "entrada/diario.txt").toPath()));

		// The get is given only corte and .csv, and the file it must bring is the one named with
		// the current date.
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		Files.write(new File(server, "entrada/corte" + today + ".csv").toPath(), bytes);
		assertEquals(0, run("com.framework.util.FtpManager", "-m", "get", "-pf", props.getPath(), "-do", "/entrada", "-dd", local.getPath(),
				"-fov", "corte", ".csv"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(local, "corte" + today + ".csv").toPath()));

		// A missing file makes the program exit with 1.
		assertEquals(1, run("com.framework.util.FtpManager", "-m", "get", "-pf", props.getPath(), "-do", "/entrada", "-dd", local.getPath(),
				"-fof", "falta.csv"));
		// Overwrites the same properties file with a wrong password, so the login fails and the
		// exit code is 1.
		write(folder.getRoot(), "ftp.properties", "ftp.host=127.0.0.1\nftp.port=2121\nftp.user=usuario\nftp.password=otra\n");
		assertEquals(1, run("com.framework.util.FtpManager", "-m", "put", "-pf", props.getPath(), "-do", local.getPath(), "-dd", "/entrada",
				"-fof", "diario.txt"));
	}

	/** Runs a program in its own JVM, as a user runs it */
	static int run(String mainClass, String... args) throws Exception {
		// Uses the java binary of the running JDK with the test classpath, so the main class sees
		// the same classes; inheritIO shows its output in the test log, and waitFor returns its
		// exit code.
		java.util.List command = new java.util.ArrayList();
		command.add(System.getProperty("java.home") + "/bin/java");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClass);
		command.addAll(java.util.Arrays.asList(args));
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}
}
