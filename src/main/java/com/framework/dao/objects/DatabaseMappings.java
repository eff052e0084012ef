/*
 * Serializable holder of a database's connection settings as seven independent strings, all null
 * until set. The test helper demoDb fills url, user, password and value, then builds a
 * DatabaseInstance from the object and calls connect on it.
 */
package com.framework.dao.objects;

import java.io.Serializable;

/**
 * Mapeo de una base de datos: alias, driver y datos de conexion
 */

public class DatabaseMappings implements Serializable {
	private String alias;
	private String type;
	private String password;
	private String schema;
	private String url;
	private String user;
	/**
	 * In demoDb this carries the JDBC driver class name, org.postgresql.Driver, while alias, type
	 * and schema stay unset there.
	 */
	private String value;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
