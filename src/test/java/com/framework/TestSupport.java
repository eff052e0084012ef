/*
 * Test scaffolding shared by the test classes. Each db call opens a new PostgreSQL connection that
 * the caller must close. settings loads the project properties into DhtmlUtil and testModule seeds
 * the prueba module, so both run in a class's @BeforeClass before any screen is built. session,
 * request and response return dynamic proxies that answer only the few methods the tests touch,
 * and request hands back the session it was given.
 */
package com.framework;

import com.framework.dao.objects.DatabaseMappings;
import com.framework.data.DatabaseInstance;
import com.framework.util.DhtmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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

	/**
	 * Unlike Runnable, run may throw checked exceptions, so test lambdas that query the database
	 * can be passed straight to output.
	 */
	public interface Run {
		void run() throws Exception;
	}

	/** What the call prints on standard output */
	public static String output(Run call) throws Exception {
		// The original stream is kept so the finally block restores it even when the call throws.
		// Without that, every later test would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on so println text reaches the buffer at once. The text is read back with
		// the platform default charset.
		System.setOut(new PrintStream(buffer, true));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	public static void settings() throws Exception {
		Properties props = new Properties();
		// Read from the classpath root. If the file is missing, getResourceAsStream gives null and
		// load throws a NullPointerException before DhtmlUtil is touched.
		props.load(TestSupport.class.getResourceAsStream("/ApplicationResources.properties"));
		DhtmlUtil.setProperties(props);
	}

	/**
	 * stringtype=unspecified makes the PostgreSQL driver send string parameters untyped, so the
	 * server casts text such as 2024-01-06 into a date column itself.
	 */
	public static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/framework?stringtype=unspecified",
				"framework", "framework");
	}

	/**
	 * A module "prueba" on the demo database: a form with a parameter, a form with a hidden field,
	 * a report without WHERE ending in ORDER BY, a report with a numeric and a date parameter, a
	 * menu of three levels with an https option and a menu without options.
	 */
	public static void testModule() throws Exception {
		try (Connection db = db()) {
			// All statements go in one execute, separated by semicolons. on conflict do nothing
			// lets each test class run testModule again without failing on rows already present.
			db.createStatement().execute("insert into module_databases values ('prueba', 'demo') on conflict do nothing;"
					+ "insert into forms values ('pedidosDeEstado', 'demo', 'Pedidos de un estado', ' ORDER BY id', null),"
					+ " ('clientesOcultos', 'demo', 'Clientes', ' ORDER BY id', null) on conflict do nothing;"
					+ "insert into module_forms values ('prueba', 'pedidosDeEstado'), ('prueba', 'clientesOcultos') on conflict do nothing;"
					+ "insert into form_tables values ('pedidosDeEstado', 'pedidos', 'demo'), ('clientesOcultos', 'clientes', 'demo')"
					+ " on conflict do nothing;"
					+ "insert into form_parameters values ('pedidosDeEstado', 'estado', 'string', 'estado') on conflict do nothing;"
					+ "insert into form_special_fields values ('clientesOcultos', 'nombre', 'hidden') on conflict do nothing;"
					+ "insert into reports values ('pedidosTodos', 'demo', 'Todos', "
					+ " 'select id as order_id, total, ''Pedido'' as tipo from pedidos order by id'),"
					+ " ('pedidosFiltro', 'demo', 'Filtro', 'select id from pedidos where cliente = coalesce(?, cliente)"
					+ " and fecha >= coalesce(?, fecha) order by id') on conflict do nothing;"
					+ "insert into module_reports values ('prueba', 'pedidosTodos'), ('prueba', 'pedidosFiltro') on conflict do nothing;"
					+ "insert into report_dimensions values ('pedidosTodos', 'cliente', null, 'cliente = ?', null) on conflict do nothing;"
					+ "insert into report_parameters values ('pedidosFiltro', 'cliente', 'cliente', 'numeric', 1, 'Cliente', null),"
					+ " ('pedidosFiltro', 'desde', 'desde', 'date', 2, 'Desde', null) on conflict do nothing;"
					+ "insert into menus values (90, 'Prueba'), (91, 'Vacio') on conflict do nothing;"
					+ "insert into module_menus values ('prueba', 90), ('prueba', 91) on conflict do nothing;"
					+ "insert into options values (90, 0, null, 'Nivel 1', '/a.jsp'), (91, 90, null, 'Nivel 2', '/b.jsp'),"
					+ " (92, 91, null, 'Nivel 3', '/c.jsp'), (93, 0, null, 'Externo', 'https://example.org/x') on conflict do nothing;"
					+ "insert into menu_options values (90, 90), (90, 91), (90, 92), (90, 93) on conflict do nothing");
		}
	}

	/** The demo database as the framework opens it */
	public static DatabaseInstance demoDb() throws Exception {
		// Same url and credentials as db, with value carrying the driver class. connect is called
		// before returning, so callers get an open instance.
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
					// Dispatch is by method name only, and every other method returns null. A
					// method with a primitive return type, such as isNew, throws when that null is
					// unboxed.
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
		// Names and values alternate: ("id","7","nombre","x") gives id to 7 and nombre to x. An
		// odd count throws ArrayIndexOutOfBoundsException, and a repeated name keeps its last
		// value.
		for (int i = 0; i < params.length; i += 2)
			values.put(params[i], params[i + 1]);
		// Attributes live per request, while getSession returns the one session passed in, so
		// state put there outlives the request.
		Map attributes = new HashMap();
		return (HttpServletRequest) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter": return values.get(args[0]);
					case "getSession": return session;
					case "getAttribute": return attributes.get(args[0]);
					case "setAttribute": attributes.put(args[0], args[1]); return null;
					// Fixed so generated links start with /Framework, which the screen tests
					// match.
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
					// Only sendRedirect is recorded, and a later redirect overwrites an earlier
					// one. Every other call does nothing and returns null.
					if (method.getName().equals("sendRedirect"))
						record.put("redirect", args[0]);
					return null;
				});
	}
}
