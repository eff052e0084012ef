package com.framework.data;

import com.framework.dao.objects.DatabaseMappings;

import java.sql.Connection;
import java.sql.ResultSet;

public interface DatabaseInstanceInterface {
	boolean connect() throws Exception;

	boolean executeSql(String query);

	int executeSelectId(String query);

	ResultSet executeQuery(String query);

	void close() throws Exception;

	/**
	 * @return the connection
	 */
	Connection getConnection() throws Exception;

	/**
	 * @param connection
	 *            the connection to set
	 */
	void setConnection(Connection connection);

	/**
	 * @return the database
	 */
	DatabaseMappings getDatabase();

	/**
	 * @param database
	 *            the database to set
	 */
	void setDatabase(DatabaseMappings database);
}
