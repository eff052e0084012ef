/*
 * Drives whole screens of the demo module through SessionObjectFactory and checks both the HTML
 * produced and the rows left in the database. It covers horizontal and vertical list grids, edit
 * and insert forms, search, and saving through FormToData. Setup loads the settings and the prueba
 * module, then clears client ids from 90 up, which the tests use for their own rows. Tests that
 * change preferences or connection settings put them back in finally blocks, because later tests
 * read the same tables and connection.
 */
package com.framework.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.TestSupport;
import com.framework.core.Loader;
import com.framework.core.SessionObjectFactory;
import com.framework.dao.objects.Form;
import com.framework.data.DatabaseInstance;
import com.framework.data.FormToData;
import com.framework.data.Table;
import com.framework.grid.view.HorizontalView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

public class FormScreensTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh session shared by all
	 * of its factory calls. theCurrentFormIsFoundWithoutItsId relies on that sharing.
	 */
	HttpSession session = TestSupport.session();

	@BeforeClass
	public static void settings() throws Exception {
		TestSupport.settings();
		TestSupport.testModule();
		try (Connection db = TestSupport.db()) {
			db.createStatement().executeUpdate("delete from clientes where id >= 90");
		}
	}

	SessionObjectFactory factory(String... params) {
		return SessionObjectFactory.getRef(TestSupport.request(session, params));
	}

	static int count(String text, String part) {
		// Counts occurrences by splitting on the quoted text with limit -1, which keeps trailing
		// empty pieces. For example, "a<tr b<tr" split on "<tr" gives three pieces, so the count
		// is 2. Pattern.quote stops characters such as ( or [ from acting as regex.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	static String value(String sql) throws Exception {
		try (Connection db = TestSupport.db()) {
			ResultSet rs = db.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void listShowsEveryRowInPagesWithItsOptions() throws Exception {
		// Twenty-five order rows render, later pages sit in hidden tbody blocks with maxPage set
		// to 3, and each row carries its key in a hidden input.
		String grid = factory("idForm", "pedidos").getViewBean().getView(false);
		assertEquals(25, count(grid, "<tr id='row"));
		assertTrue(grid.contains("<tbody id='tr3' style='display:none'>"));
		assertTrue(grid.contains("var maxPage=3"));
		assertTrue(grid.contains("urls[urls.length]='/Framework/pages/form.jsp?idForm=pedidos'"));
		assertTrue(grid.contains("sendRegistryAction(25,0, \"_self\")"));
		assertTrue(grid.contains("<input name='id7' value='7' type='hidden'>"));
	}

	@Test
	public void verticalListShowsEveryRecordOnce() throws Exception {
		try (Connection db = TestSupport.db()) {
			db.createStatement().executeUpdate("insert into form_preferences values ('clientes', 'render', 'vertical'),"
					+ " ('pedidos', 'render', 'vertical')");
			db.createStatement().executeUpdate("insert into form_init_params values ('clientes', 'origen', 'lista')");
			try {
				String clientes = factory("idForm", "clientes").getViewBean().getView(false);
				assertEquals(clientes, 3, count(clientes, "<td class='headerVertical'>nombre : </td>"));
				assertTrue(clientes, clientes.contains("<a href='javascript:sendRegistryAction(2,0, \"_self\")'>"));
				assertTrue(clientes.contains("<input name='id0' value='1' type='hidden'>"));
				// Uses a new session, so nothing the clientes view left in this test's session
				// affects the pedidos view.
				String pedidos = SessionObjectFactory.getRef(TestSupport.request(TestSupport.session(), "idForm", "pedidos"))
						.getViewBean().getView(false);
				assertEquals(25, count(pedidos, "<td class='headerVertical'>estado : </td>"));
				// Each of the 25 ids must appear exactly once as a hidden value, which catches a
				// record written twice or skipped.
				for (int id = 1; id <= 25; id++)
					assertEquals(1, count(pedidos, "' value='" + id + "' type='hidden'>"));
			} finally {
				db.createStatement().executeUpdate("delete from form_preferences where preference = 'render'");
				db.createStatement().executeUpdate("delete from form_init_params where form = 'clientes'");
			}
		}
	}

	@Test
	public void aFormOfAnotherModuleTakesItsParameterAsAValue() throws Exception {
		Loader loader = Loader.getRef(TestSupport.request(session, "moduleName", "demo"));
		DatabaseInstance demo = loader.getDatabaseInstance("demo");
		String abiertos = factory("idForm", "pedidosDeEstado", "estado", "abierto").getViewBean().getView(false);
		assertEquals(12, count(abiertos, "<tr id='row"));
		// Shows the loader hands back the same demo database instance after the query rather than
		// opening another.
		assertSame(demo, loader.getDatabaseInstance("demo"));
		// a database that reads a backslash in a literal as an escape
		demo.getConnection().createStatement().execute("set standard_conforming_strings = off");
		try {
			// The Java literal is abierto followed by one backslash. With backslash escapes
			// active, the screen must still return zero rows rather than match or fail.
			String none = factory("idForm", "pedidosDeEstado", "estado", "abierto\\").getViewBean().getView(false);
			assertEquals(0, count(none, "<tr id='row"));
		} finally {
			// Restored on the shared connection so later tests read literals normally.
			demo.getConnection().createStatement().execute("set standard_conforming_strings = on");
		}
	}

	@Test
	public void listIsSortedByTheChosenColumn() throws Exception {
		// Sorting by total descending puts order 25 first, in hidden input id1, and the header
		// link then offers ascending order.
		String grid = factory("idForm", "pedidos", "orderCurrent", "total", "orderSense", "Desc").getViewBean().getView(false);
		assertTrue(grid.contains("<input name='id1' value='25' type='hidden'>"));
		assertTrue(grid.contains("getOrder(\"total\",\"Asc\")"));
	}

	@Test
	public void editShowsTheRecordWithTheForeignKeyAsAList() throws Exception {
		String form = factory("idForm", "pedidos", "id", "3").getFormBean().getForm();
		// Order 3 belongs to client 1, so the cliente column shows as a select with Ana Torres
		// preselected.
		assertTrue(form.contains("<option value='1'  selected>Ana Torres</option><option value='2' >Luis Pardo</option>"));
		assertTrue(form.contains("name='fecha' value='2024-01-04'"));
		assertTrue(form.contains("<input type='hidden' value='3' name='id'>"));

		String all = factory("idForm", "clientes").getFormBean().getForm();
		// Without an id, the clientes form shows all three clients, each with one hidden key
		// input.
		assertEquals(3, count(all, "<input type='hidden' value="));
		try (Connection db = TestSupport.db()) {
			// A name with a quote and a tag checks escaping: the hidden field must read D&#39;Arcy
			// &lt;b&gt;.
			db.createStatement().executeUpdate("insert into clientes values (92, 'D''Arcy <b>')");
			try {
				String hidden = factory("idForm", "clientesOcultos", "id", "92").getFormBean().getForm();
				assertTrue(hidden, hidden.contains("<input name='nombre' type='hidden' value='D&#39;Arcy &lt;b&gt;'>"));
			} finally {
				db.createStatement().executeUpdate("delete from clientes where id = 92");
			}
		}
	}

	@Test
	public void newShowsAnEmptyRecordWithItsRequiredFields() throws Exception {
		String form = factory("idForm", "clientes").getFormBean().getInsertForm();
		assertTrue(form.contains("name='nombre' value=''"));
		assertTrue(form.contains("notNullFields[notNullFields.length]='nombre'"));
		assertTrue(form.contains("notNullLabels[notNullLabels.length]='Nombre'"));
	}

	@Test
	public void insertEditAndDeleteARecord() throws Exception {
		// The same fields go through save with ins, edt and del in turn. O'Neil checks that a
		// quote in a value reaches the row intact.
		new FormToData(factory("idForm", "clientes", "id", "90", "nombre", "Prueba").getFormBean()).save("ins");
		assertEquals("Prueba", value("select nombre from clientes where id = 90"));
		new FormToData(factory("idForm", "clientes", "id", "90", "nombre", "O'Neil").getFormBean()).save("edt");
		assertEquals("O'Neil", value("select nombre from clientes where id = 90"));
		new FormToData(factory("idForm", "clientes", "id", "90", "nombre", "O'Neil").getFormBean()).save("del");
		assertEquals(null, value("select nombre from clientes where id = 90"));
	}

	@Test
	public void aDateKeepsItsValueThroughEditAndSave() throws Exception {
		String form = factory("idForm", "pedidos", "id", "5").getFormBean().getForm();
		// Pulls the fecha input's value out of the edit form, with (?s) letting .* cross line
		// breaks. Saving that text back must leave the stored date 2024-01-06 unchanged.
		String fecha = form.replaceAll("(?s).*name='fecha' value='([^']*)'.*", "$1");
		new FormToData(factory("idForm", "pedidos", "id", "5", "cliente", "3", "fecha", fecha, "total", "52.50",
				"estado", "cerrado").getFormBean()).save("edt");
		assertEquals("2024-01-06", value("select fecha from pedidos where id = 5"));
	}

	@Test
	public void anEmptyRequiredFieldIsRefused() throws Exception {
		try {
			// An empty required nombre must raise an SQLException naming the column and leave no
			// row 91.
			new FormToData(factory("idForm", "clientes", "id", "91", "nombre", "").getFormBean()).save("ins");
			fail("a client without a name was saved");
		} catch (java.sql.SQLException e) {
			assertTrue(e.getMessage().contains("nombre"));
		}
		assertEquals(null, value("select nombre from clientes where id = 91"));
		try {
			// A failing edit must also throw rather than return as if saved, and client 1's name
			// must stay as it was.
			new FormToData(factory("idForm", "clientes", "id", "1", "nombre", "").getFormBean()).save("edt");
			fail("an edit that failed was taken as saved");
		} catch (java.sql.SQLException e) {
			assertEquals("Ana Torres", value("select nombre from clientes where id = 1"));
		}
	}

	@Test
	public void findOpensTheRecordOfTheGivenKey() throws Exception {
		Form form = factory("idForm", "pedidos").getForm();
		// The search form echoes the fecha range from the request and leaves id empty. Opening id
		// 7 then shows that record's form.
		String search = new SearchBean(TestSupport.request(session, "idForm", "pedidos", "fecha", "2024-01-02",
				"fechaEnd", "2024-01-09"), form).getSearch();
		assertTrue(search.contains("<input class='inputNumeric' name='id' value=''>"));
		assertTrue(search.contains("name='fecha' value='2024-01-02'"));
		assertTrue(search.contains("name='fechaEnd' value='2024-01-09'"));
		String found = factory("idForm", "pedidos", "id", "7").getFormBean().getForm();
		assertTrue(found.contains("<input type='hidden' value='7' name='id'>"));
	}

	@Test
	public void theCurrentFormIsFoundWithoutItsId() throws Exception {
		Form form = factory("idForm", "clientes").getForm();
		// With no idForm, factory() finds the form last opened in this test's session, and it must
		// be the very same object.
		assertSame(form, factory().getCurrentForm());
		SessionObjectFactory clientes = factory("idForm", "clientes");
		SessionObjectFactory pedidos = factory("idForm", "pedidos");
		assertEquals("clientes", clientes.getForm().getId());
		assertEquals("pedidos", pedidos.getForm().getId());
	}

	@Test
	public void aLargeGridWritesEveryRowOnce() throws Exception {
		// Builds a HorizontalView by hand over a scrollable 1000-row result, with an empty Table
		// and a form with no preferences, bypassing the factory.
		Form form = new Form();
		form.setPreferences(new Hashtable());
		try (Connection db = TestSupport.db()) {
			ResultSet rs = db.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
					.executeQuery("select n from generate_series(1, 1000) n");
			HorizontalView view = new HorizontalView();
			view.setForm(form);
			view.setTableDesc(new Table());
			view.setRequest(TestSupport.request(session));
			view.setRsMeta(rs.getMetaData());
			view.setSet(rs);
			view.setPosIni(0);
			view.setPosFin(1000);
			view.run();
			String grid = view.getBuffer().toString();
			assertEquals(1000, count(grid, "<tr id='row"));
			// each row shows its own record, though the halves render on threads of one cursor
			java.util.regex.Matcher row = java.util.regex.Pattern.compile("<tr id='row(\\d+)'[^>]*><td class='columnTd'>(\\d+)<").matcher(grid);
			// Each row's id must equal the number in its first cell, as in <tr id='row7'...><td
			// class='columnTd'>7<.
			while (row.find())
				assertEquals(row.group(1), row.group(2));
		}
	}
}
