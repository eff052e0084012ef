/*
 * Gets its connection from a DataSource looked up under the JNDI name given to the constructor,
 * not from DriverManager. Queries run through the inherited methods, and connect must run before
 * getConnection so that ds is set.
 */
package com.framework.data;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DatabaseInstanceJndi2 extends DatabaseInstance2 implements
DatabaseInstanceInterface {
	DataSource ds = null;
	String context = null;

	public DatabaseInstanceJndi2(String name) {
		super();
		this.context = name;
	}

	public boolean connect() throws Exception {
		Context initContext = new InitialContext();
		ds = (DataSource) initContext.lookup(context);
		connection = ds.getConnection();
		return true;
	}

	/**
	 * @return the connection
	 */
	public Connection getConnection() throws Exception {
		if (connection.isClosed())
			connection = ds.getConnection();
		return connection;
	}

}
