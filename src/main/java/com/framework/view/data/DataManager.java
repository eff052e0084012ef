package com.framework.view.data;

import com.framework.data.Data;
import com.framework.data.DatabaseInstance;
import com.framework.data.DatabaseInstanceInterface;
import com.framework.data.DatabaseMeta;

import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;

public class DataManager {
	Data data = null;

	DatabaseInstance db = null;

	DatabaseMeta dbMap = null;

	ResultSet resultSet = null;

	HttpServletRequest request;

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
