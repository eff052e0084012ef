/*
 * Reads mail profile settings from the database through one instance that getRef creates on its
 * first call and then reuses. The private constructor builds the instance and system databases,
 * each from getMapping("mailer_"), and connects both before the object is stored. getProfile
 * selects the feature and value rows of one profile and returns them as a Hashtable.
 */
package com.framework.mail;

import com.framework.data.DataManager;
import com.framework.data.DatabaseInstance;
import com.framework.data.impl.MapResultSetToObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class MailDataManager  extends DataManager{
	
	private MailDataManager() throws Exception{
		setInstanceDb(new DatabaseInstance(getMapping("mailer_")));
		getInstanceDb().connect();
		setSystemDb(new DatabaseInstance(getMapping("mailer_")));
		getSystemDb().connect();
	}
	
	static MailDataManager ref = null;

	public static MailDataManager getRef() throws Exception {
		if (ref == null)
			ref = new MailDataManager();
		return ref;
	}
	
	
	public Hashtable getProfile(String profile) throws Exception {
		String sql = "select feature, value from meta_mail_profile where profileID=?";
		try (PreparedStatement stmt = this.getInstanceDb().getConnection().prepareStatement(sql)) {
			stmt.setString(1, profile);
			// ejecuta y recupera registros
			ResultSet rs = stmt.executeQuery();

			// The rows are read here, inside the try, because closing the statement also closes
			// its result set.
			return MapResultSetToObject.getHashTableLabelValue(rs);
		}

	}

}
