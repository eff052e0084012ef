/*
 * Holds the state that the view builders share for one request: the database instance and its
 * metadata, the Data object that wraps a query, the current result set and the HTTP request.
 * Subclasses fill these fields directly and read them through the getters. prepare turns a query
 * and its values into a statement on db's connection.
 */
package com.framework.view.data;

import com.framework.data.Data;
import com.framework.data.DatabaseInstance;
import com.framework.data.DatabaseInstanceInterface;
import com.framework.data.DatabaseMeta;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DataManager {
	Data data = null;

	DatabaseInstance db = null;

	DatabaseMeta dbMap = null;

	ResultSet resultSet = null;

	HttpServletRequest request;

	/**
	 * Prepara la sentencia, desplazable, con los valores de sus ? en orden
	 */
	public PreparedStatement prepare(String sql, List values) throws Exception {
		// Binds values.get(0) to index 1, values.get(1) to index 2 and so on, so the list order
		// must match the order of the ? marks. db must be set and connected before this call.
		PreparedStatement st = db.getConnection().prepareStatement(sql,
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		for (int i = 0; i < values.size(); i++)
			st.setObject(i + 1, values.get(i));
		return st;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public DatabaseInstanceInterface getDb() {
		return db;
	}

	public void setDb(DatabaseInstance db) {
		this.db = db;
	}

	public DatabaseMeta getDbMap() {
		return dbMap;
	}

	public void setDbMap(DatabaseMeta dbMap) {
		this.dbMap = dbMap;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public void setResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}
}
