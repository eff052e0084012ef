/*
 * Holds one JDBC connection described by a DatabaseMappings and runs SQL text on it. connect loads
 * the driver class named by getValue and opens the connection through DriverManager. The execute
 * methods then prepare statements on that same connection field, so connect or setConnection must
 * be called first. The execute methods catch their errors and report them through return values,
 * while connect, close and getConnection throw.
 */
package com.framework.data;

import com.framework.dao.objects.DatabaseMappings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DatabaseInstance2 implements DatabaseInstanceInterface {
	public Connection connection = null;
	public DatabaseMappings database = null;
	public static DatabaseInstanceInterface ref = null;

	public DatabaseInstance2() {

	}

	public DatabaseInstance2(DatabaseMappings database) {
		this.database = database;
	}

	public boolean connect() throws Exception {

		// Load Server Driver
		Class.forName(database.getValue());

		// A null or empty user means no credentials are passed, so DriverManager gets only the
		// URL.
		if (database.getUser() == null || database.getUser().equals("")) {
			connection = DriverManager.getConnection(database.getUrl());
		} else {

			// Connect to the Database
			connection = DriverManager.getConnection(database.getUrl(),
					database.getUser(), database.getPassword());
		}
		return true;
	}

	public boolean executeSql(String query) {
		try {
			PreparedStatement st = connection.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			st.executeUpdate();
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns column 1 of the first row as an int. On an empty result getInt fails, so that case
	 * and any other error both give 0, and so does a SQL NULL value.
	 */
	public int executeSelectId(String query) {
		try {
			PreparedStatement st = connection.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery();
			rs.first();
			int id = rs.getInt(1);
			st.close();
			return id;
		} catch (Exception e) {
			return 0;
		}
	}

	public ResultSet executeQuery(String query) {
		ResultSet rs = null;
		try {
			PreparedStatement st = connection
					.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			// The statement is left open because closing it would also close the ResultSet that is
			// returned.
			rs = st.executeQuery();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return rs;
	}

	public void close() throws Exception {
		connection.close();
	}

	/**
	 * @return the connection
	 */
	public Connection getConnection() throws Exception {
		// Reopens the connection with the stored URL, user and password when it has been closed.
		// The field must already hold a connection, because a null one fails here.
		if (connection.isClosed())
			connection = DriverManager.getConnection(database.getUrl(),
					database.getUser(), database.getPassword());
		return connection;
	}

	/**
	 * @param connection
	 *            the connection to set
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * @return the database
	 */
	public DatabaseMappings getDatabase() {
		return database;
	}

	/**
	 * @param database
	 *            the database to set
	 */
	public void setDatabase(DatabaseMappings database) {
		this.database = database;
	}
}
