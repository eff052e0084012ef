/*
 * Wraps one JDBC connection built from a DatabaseMappings record holding the URL, credentials and
 * driver class name. connect must run before the query helpers, which use the connection field
 * directly. getConnection also reopens a closed connection. The helpers report failures through
 * return values (false, 0 or null) instead of exceptions.
 */
package com.framework.data;

import com.framework.dao.objects.DatabaseMappings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DatabaseInstance implements DatabaseInstanceInterface {
	
	public Connection connection;
	
	public DatabaseMappings database;
	
	public static DatabaseInstanceInterface ref;
	
	public DatabaseInstance (){
	}
	
	public DatabaseInstance (DatabaseMappings database){
		this.database = database;
	}

	@Override
	public boolean connect()throws Exception {
		// every DataImpl calls connect(): an open connection is reused instead of left open
		if(connection != null && !connection.isClosed())
			return true;
		// The mapping's value names the JDBC driver class, which is loaded before connecting.
		Class.forName(database.getValue());
		// A null or empty user connects with the URL alone; otherwise user and password are passed
		// too.
		if((database.getUser() == null) || (database.getUser().equals(""))  ){
			connection = DriverManager.getConnection(database.getUrl());
		}else{
			connection = DriverManager.getConnection(database.getUrl(),database.getUser(),database.getPassword());
		}
		return true;
	}
	
	@Override
	public boolean executeSql(String query){
		try{
			// Runs the statement through executeUpdate. On any error it prints the error and
			// returns false.
			PreparedStatement st = connection.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY	);
			st.executeUpdate();
			st.close();	
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public int executeSelectId(String query){
		try{
			PreparedStatement st = connection.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY	);
			ResultSet rs = st.executeQuery();
			// Returns the first column of the first row as an int. No row, a non-numeric value or
			// any other error gives 0, the same result as a real 0.
			rs.first();
			int id = rs.getInt(1);
			st.close();	
			return id;
		}catch(Exception e){
			return 0;
		}
	}	
	
	@Override
	public ResultSet executeQuery(String query){
		try{
			PreparedStatement st = connection.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY	);
			ResultSet rs = st.executeQuery();
			// The statement stays open because the returned ResultSet depends on it; on failure
			// the result is null.
			return rs; 
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void close()throws Exception {
		connection.close();
	}
	
	@Override
	public Connection getConnection() throws Exception{
		// Expects connect to have run, since a null connection fails here. A closed connection is
		// reopened with the URL, user and password from the mapping.
		if(connection.isClosed()){
			connection = DriverManager.getConnection(database.getUrl(),database.getUser(),database.getPassword());
		}
		return this.connection;
	}
	
	@Override
	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	@Override
	public DatabaseMappings getDatabase() {
		return database;
	}

	@Override
	public void setDatabase(DatabaseMappings database) {
		this.database = database;
	}
}
