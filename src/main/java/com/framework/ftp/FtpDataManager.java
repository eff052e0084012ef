/*
 * A single shared DataManager that opens two database connections from the mapping named by
 * prefix. It reads FTP transfer profiles from meta_ftp_profile as feature/value pairs. The first
 * getRef call fixes the prefix, and later calls return that instance whatever prefix they pass.
 */
package com.framework.ftp;

import com.framework.data.DataManager;
import com.framework.data.DatabaseInstance;
import com.framework.data.impl.MapResultSetToObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class FtpDataManager extends DataManager {
	
	static FtpDataManager ref = null;
	
	private FtpDataManager(String prefix) throws Exception{
		setInstanceDb(new DatabaseInstance(this.getMapping(prefix)));
		getInstanceDb().connect();
		setSystemDb(new DatabaseInstance(this.getMapping(prefix)));
		getSystemDb().connect();
	}

	public static FtpDataManager getRef(String prefix) throws Exception{
		if(ref==null){
			ref = new FtpDataManager(prefix);
		}
		
		return ref;
	}
	
	/**
	 * Obtiene las propiedades de un perfil de FTP.
	 * */
	public Hashtable getProfile(String profile) throws Exception{
		// try-with-resources closes the statement after the profile map is built.
		try (PreparedStatement st = getInstanceDb().getConnection().prepareStatement("select feature, value from meta_ftp_profile where profileId=?")) {
			st.setString(1, profile);
			ResultSet rs = st.executeQuery();
		
			// Features whose name or value is null are left out of the profile.
			return MapResultSetToObject.getHashTableLabelValue(rs);
		}
	}
	
	
}
