/*
 * Checks the HTML helpers and database wrappers against the demo PostgreSQL database that
 * TestSupport prepares. Grid, select and menu helpers run on query results or on the session's
 * Loader, and their markup is searched for expected fragments. Form inputs are checked for
 * escaping and formatting. The database tests cover connecting by mapping, by JNDI through
 * DemoContext, and how DataImpl reuses an instance's connection.
 */
package com.framework.view.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.framework.TestSupport;
import com.framework.bean.HtmlBeanConverter;
import com.framework.core.Loader;
import com.framework.data.DatabaseInstance;
import com.framework.data.DatabaseInstance2;
import com.framework.data.DatabaseInstanceJndi2;
import com.framework.data.impl.DataImpl;
import com.framework.dao.objects.ObjectPreference;
import com.framework.util.DhtmlUtil;
import com.framework.util.DhtmlUtil2;
import com.framework.util.UrlLister;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.postgresql.ds.PGSimpleDataSource;

public class HtmlHelpersTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A naming service whose every name is the demo database */
	public static class DemoContext implements InitialContextFactory {
		/**
		 * A dynamic proxy stands in for the naming context: any lookup, whatever the name, returns
		 * the same data source, and every other Context method returns null.
		 */
		public Context getInitialContext(Hashtable environment) {
			PGSimpleDataSource ds = new PGSimpleDataSource();
			ds.setUrl("jdbc:postgresql://127.0.0.1:5432/framework");
			ds.setUser("framework");
			ds.setPassword("framework");
			return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class },
					(proxy, method, args) -> method.getName().equals("lookup") ? ds : null);
		}
	}

	@BeforeClass
	public static void settings() throws Exception {
		TestSupport.settings();
	}

	/**
	 * Moves to the first row of a single-value result and reads its first column.
	 */
	static int count(ResultSet rs) throws Exception {
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void gridToHtmlWritesHeadersRowsAndKeys() throws Exception {
		DataImpl data = new DataImpl("select id, nombre from clientes where id <= 3 order by id", TestSupport.demoDb());
		data.getData();
		String grid = new GridToHtml(data).getGrid();
		// Column labels are upper-cased, and each row carries its key value in its id and click
		// handler.
		assertTrue(grid.contains("<th>\nID</th>\n<th>\nNOMBRE</th>"));
		assertTrue(grid.contains("<tr class='tdGrid' id='row3' onClick='set(3)'"));
		assertTrue(grid.contains("keys[keys.length]= 'id'"));
		// Key values are also written into hidden inputs.
		assertTrue(grid.contains("<input name='id2' type='hidden' value='3'>"));
		assertTrue(grid.contains("Marta Rios"));

		// nullif of a column with itself is always null, giving an empty cell.
		data = new DataImpl("select id, nullif(estado, estado) as nota from pedidos where id <= 7 order by id", TestSupport.demoDb());
		data.getData();
		grid = new GridToHtml(data).getGrid();
		assertTrue(grid, grid.contains("<td>\n</td>"));
		int second = grid.indexOf("<div id='resultSet1'");
		// Seven rows are expected to be cut into two blocks, the second starting between rows 5
		// and 6, with no third.
		assertTrue(grid.indexOf("id='row5'") < second && second < grid.indexOf("id='row6'"));
		assertFalse(grid.contains("resultSet2"));
	}

	@Test
	public void htmlBeanConverterTakesTheColumnsFromTheRequest() {
		Map columns = new LinkedHashMap();
		columns.put("id", "java.lang.Integer");
		columns.put("nombre", "java.lang.String");
		HashMap row = HtmlBeanConverter.getMap(columns, TestSupport.request(TestSupport.session(), "id", "7", "nombre", "Ana"));
		assertEquals("7", row.get("id"));
		assertEquals("Ana", row.get("nombre"));
	}

	@Test
	public void selectAndMenusComeFromTheSessionLoader() throws Exception {
		HttpSession session = TestSupport.session();
		HttpServletRequest request = TestSupport.request(session, "moduleName", "demo");
		// Loads the session's Loader before DhtmlUtil2 looks it up from the request.
		Loader.getRef(request);
		String select = DhtmlUtil2.getSelect(request, "demo", "clientes", "nombre", " order by nombre", "name='cliente'", "Luis Pardo");
		// An empty option with dashes comes first, then the values in query order; the value equal
		// to the last argument is marked selected.
		assertTrue(select.startsWith("<select name='cliente'><option value=''>------</option><option value='Ana Torres' >"));
		assertTrue(select.contains("<option value='Luis Pardo'  selected>Luis Pardo</option>"));
		// An unknown order column makes the query fail; afterwards the demo connection is expected
		// to be closed rather than left open.
		DhtmlUtil2.getSelect(request, "demo", "clientes", "nombre", " order by falta", "name='cliente'", "");
		assertTrue(Loader.getRef(request).getDatabaseInstance("demo").connection.isClosed());

		// BjMenuHelper writes the module's menu as JavaScript arrays plus a call that draws them
		// into a tree div.
		String tree = new BjMenuHelper(request, "demo").getMenuHtml();
		assertTrue(tree.contains("var options1 = new Array()"));
		assertTrue(tree.contains("['caption']          = 'Clientes';"));
		assertTrue(tree.contains("goUrl(\"/Framework/pages/view.jsp?idForm=clientes\")"));
		assertTrue(tree.contains("init(options1, 'treeDiv1')"));
	}

	@Test
	public void menusOfAModuleWithoutOptionsOrWithAnHttpsOption() throws Exception {
		// The assertions below expect module prueba to have no ordinary menu items and an option
		// with an absolute https URL.
		TestSupport.testModule();
		HttpServletRequest request = TestSupport.request(TestSupport.session(), "moduleName", "prueba");
		Loader.getRef(request);
		String menu = new MenuHelper(request, "prueba").getMenuHtml();
		// An empty menu closes its list and divs after the message without emitting table closers.
		assertTrue(menu.contains("No se han encontrado items para este menu</span>\n</ul></div></div></div>"));
		assertFalse(menu.contains("</table></td>"));
		String tree = new BjMenuHelper(request, "prueba").getMenuHtml();
		// An absolute URL is passed to goUrl as is, without the application path prefix used for
		// relative ones.
		assertTrue(tree.contains("goUrl(\"https://example.org/x\")"));
	}

	@Test
	public void inputsAndCalendarsEscapeAndFormatTheirValues() {
		String input = DhtmlUtil.getInput("Nombre 'corto'", "nombre", "a'b<c>", 10, false, false);
		// Value attributes escape the quote as a numeric entity and angle brackets as named
		// entities.
		assertTrue(input, input.contains("value='a&#39;b&lt;c&gt;'"));
		// Labels inside the JavaScript string escape the quote with a backslash.
		assertTrue(input.contains("notNullLabels[notNullLabels.length]='Nombre \\'corto\\''"));
		String numeric = DhtmlUtil.getNumericInput("Total <b>", "total", "1'", 10, false, false);
		// In the numeric label the opening angle bracket becomes a JavaScript unicode escape while
		// the closing one stays.
		assertTrue(numeric, numeric.contains("value='1&#39;'") && numeric.contains("numericLabels.length]='Total \\u003cb>'"));

		Hashtable preferences = new Hashtable();
		ObjectPreference format = new ObjectPreference();
		format.setValue("dd/MM/yyyy");
		preferences.put("formDatePreferedFormat", format);
		// The form takes its date format from the preference under formDatePreferedFormat, so an
		// ISO date is shown day first with slashes.
		HtmlForm form = new HtmlForm(preferences);
		assertTrue(form.getCalendar("fecha", "2024-03-15").contains("value='15/03/2024'"));
		// A null date gives an empty value.
		assertTrue(form.getCalendar("fecha", null, 10, true, false, false).contains("value=''"));
		// With these flags the input is rendered readonly.
		assertTrue(form.getInput("Nota", "nota", "texto", 300, false, true, true).contains("readonly"));
		assertEquals("10", DhtmlUtil2.getMessage("regPerPage"));
	}

	@Test
	public void tabMenuAndUrlListerWriteTheirLinks() throws Exception {
		Vector tabs = new Vector();
		Hashtable tab = new Hashtable();
		// The trailing space in the name is trimmed in the tab id and the module URL, while the
		// description is used as is.
		tab.put("name", "demo ");
		tab.put("description", "Demostracion");
		tabs.add(tab);
		String menu = new TabMenu().getMenuHtml(tabs);
		assertTrue(menu.contains("<li><a id='tabdemo' onClick='changeTab(\"tabdemo\")' href='/Framework/main.jsp?moduleName=demo' target='content'>Demostracion</a></li>"));

		new File(folder.getRoot(), "a&b.txt").createNewFile();
		// The ampersand in the file name is escaped as &amp; in both the link and its text.
		String list = new UrlLister(folder.getRoot().getPath(), "/files/").getList().toString();
		assertEquals("<a href='/files/a&amp;b.txt' target='_blank'>a&amp;b.txt</a><br>", list);
	}

	@Test
	public void databaseInstancesConnectByMappingAndByJndi() throws Exception {
		// Built from the demo instance's database mapping and connected on its own.
		DatabaseInstance2 db = new DatabaseInstance2(TestSupport.demoDb().getDatabase());
		db.connect();
		assertEquals(3, count(db.executeQuery("select count(*) from clientes where id <= 3")));
		db.close();

		// Points the default initial context at DemoContext, so the name below resolves to the
		// demo data source; the property stays set for later tests in this JVM.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, DemoContext.class.getName());
		DatabaseInstanceJndi2 jndi = new DatabaseInstanceJndi2("java:comp/env/jdbc/demo");
		jndi.connect();
		assertEquals(25, count(jndi.executeQuery("select count(*) from pedidos")));
		jndi.close();
	}

	@Test
	public void dataOnOneDatabaseInstanceSharesItsOpenConnection() throws Exception {
		DatabaseInstance db = TestSupport.demoDb();
		java.sql.Connection first = db.connection;
		new DataImpl("select * from clientes", db).getData();
		new DataImpl("select * from pedidos", db).getData();
		// Two queries reuse the instance's open connection instead of replacing it.
		assertSame(first, db.connection);
		db.close();
		// After close, a new query is expected to reopen a connection.
		new DataImpl("select * from clientes", db).getData();
		assertFalse(db.connection.isClosed());
	}
}
