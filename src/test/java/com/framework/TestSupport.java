package com.framework;

import com.framework.dao.objects.DatabaseMappings;
import com.framework.data.DatabaseInstance;
import com.framework.util.DhtmlUtil;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Plain request, session and response objects for the tests, the settings of the project and a
 * connection to the database that db/start.sh loads.
 */
public class TestSupport {

	public static void settings() throws Exception {
		Properties props = new Properties();
		props.load(TestSupport.class.getResourceAsStream("/ApplicationResources.properties"));
		DhtmlUtil.setProperties(props);
	}

	public static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/framework?stringtype=unspecified",
				"framework", "framework");
	}

	/** The demo database as the framework opens it */
	public static DatabaseInstance demoDb() throws Exception {
		DatabaseMappings map = new DatabaseMappings();
		map.setUrl("jdbc:postgresql://127.0.0.1:5432/framework?stringtype=unspecified");
		map.setUser("framework");
		map.setPassword("framework");
		map.setValue("org.postgresql.Driver");
		DatabaseInstance db = new DatabaseInstance(map);
		db.connect();
		return db;
	}

	public static HttpSession session() {
		Map attributes = new HashMap();
		return (HttpSession) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
				new Class[] { HttpSession.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute": return attributes.get(args[0]);
					case "setAttribute": attributes.put(args[0], args[1]); return null;
					case "removeAttribute": attributes.remove(args[0]); return null;
					default: return null;
					}
				});
	}

	/** params: name, value, name, value... */
	public static HttpServletRequest request(HttpSession session, String... params) {
		Map values = new HashMap();
		for (int i = 0; i < params.length; i += 2)
			values.put(params[i], params[i + 1]);
		Map attributes = new HashMap();
		return (HttpServletRequest) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter": return values.get(args[0]);
					case "getSession": return session;
					case "getAttribute": return attributes.get(args[0]);
					case "setAttribute": attributes.put(args[0], args[1]); return null;
					case "getContextPath": return "/Framework";
					case "getServerName": return "localhost";
					default: return null;
					}
				});
	}

	/** The response records the redirect under "redirect". */
	public static HttpServletResponse response(Map record) {
		return (HttpServletResponse) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, method, args) -> {
					if (method.getName().equals("sendRedirect"))
						record.put("redirect", args[0]);
					return null;
				});
	}
}
