package com.framework.ftp;

import java.util.Map;

import unnamed.ChannelSftp;
import unnamed.Session;

public class SFTPPerformer implements ProtocolInterface {

	Map mapProperties;

	private Session session;

	private ChannelSftp command;

	public SFTPPerformer(Map map) {
		throw new Error("Unresolved compilation problems: \n\tThe import org.apache.commons.vfs cannot be resolved\n\tThe import org.apache.commons.vfs cannot be resolved\n\tThe import org.apache.commons.vfs cannot be resolved\n\tThe import com.jcraft cannot be resolved\n\tThe import com.jcraft cannot be resolved\n\tThe import com.jcraft cannot be resolved\n\tThe import com.jcraft cannot be resolved\n\tSession cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tFileSystemOptions cannot be resolved to a type\n\tFileSystemOptions cannot be resolved to a type\n\tSftpFileSystemConfigBuilder cannot be resolved\n\tSession cannot be resolved to a type\n\tSftpClientFactory cannot be resolved\n\tChannel cannot be resolved to a type\n\tSession cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tSftpException cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tSession cannot be resolved to a type\n\tSession cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n");
	}

	public boolean connect() throws Exception {
		throw new Error("Unresolved compilation problems: \n\tFileSystemOptions cannot be resolved to a type\n\tFileSystemOptions cannot be resolved to a type\n\tSftpFileSystemConfigBuilder cannot be resolved\n\tSession cannot be resolved to a type\n\tSftpClientFactory cannot be resolved\n\tChannel cannot be resolved to a type\n\tSession cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n");
	}

	public void get(String file, String toStore) {
		throw new Error("Unresolved compilation problems: \n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tSftpException cannot be resolved to a type\n");
	}

	public void put(String file, String toStore) {
		throw new Error("Unresolved compilation problem: \n\tChannelSftp cannot be resolved to a type\n");
	}

	public void logout() throws Exception {
		throw new Error("Unresolved compilation problems: \n\tChannelSftp cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n\tSession cannot be resolved to a type\n\tSession cannot be resolved to a type\n\tChannelSftp cannot be resolved to a type\n");
	}

}
