/*
 * Transfers files over SFTP with JSch. connect opens a password-authenticated session and an sftp
 * channel, which get and put then use directly, so connect must come before them. Unlike
 * FTPSPerformer, the transfers do not connect on their own.
 */
package com.framework.ftp;

import java.util.Map;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

public class SFTPPerformer implements ProtocolInterface {

	Map mapProperties;

	private Session session;

	private ChannelSftp command;

	public SFTPPerformer(Map map) {
		mapProperties = map;
	}

	public boolean connect() throws Exception {
		// port must be a numeric string, or Integer.parseInt throws NumberFormatException.
		session = new JSch().getSession((String) mapProperties.get("usuario"), (String) mapProperties.get("host"),
				Integer.parseInt((String) mapProperties.get("port")));
		session.setPassword((String) mapProperties.get("password"));
		// sin archivo known_hosts
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect();
		command = (ChannelSftp) session.openChannel("sftp");
		command.connect();
		return true;
	}

	public void get(String file, String toStore) throws Exception {
		try {
			command.get(file, toStore);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void put(String file, String toStore) throws Exception {
		try {
			// Collapses doubled slashes in the remote path, as FTPSPerformer does.
			command.put(file, toStore.replace("//", "/"));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void logout() throws Exception {
		// The channel is closed before the session that carries it.
		command.exit();
		session.disconnect();
	}

}
