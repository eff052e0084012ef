/*
 * Transfer contract: connect first, then get copies remote to local or put copies local to remote,
 * then logout.
 */
package com.framework.ftp;

public interface ProtocolInterface {
	
	public boolean connect() throws Exception;
	
	public void get(String file, String toStore) throws Exception;
	
	public void put(String file, String toStore) throws Exception;
	
	public void logout() throws Exception;
}
