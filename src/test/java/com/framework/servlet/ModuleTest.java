/*
 * Checks module loading and the Module servlet. Loader, reached through a request carrying
 * moduleName, must expose the demo module's forms, report, database, metadata and menus, and
 * MenuHelper must render their links. The servlet tests call doGet and doPost directly with
 * TestSupport's request and a response that records the redirect target in a map, which is then
 * read back.
 */
package com.framework.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.framework.TestSupport;
import com.framework.core.Loader;
import com.framework.dao.objects.Menu;
import com.framework.dao.objects.MenuOption;
import com.framework.view.html.MenuHelper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class ModuleTest {

	@Test
	public void loadsTheDemoModuleAndItsMenu() throws Exception {
		HttpSession session = TestSupport.session();
		Loader loader = Loader.getRef(TestSupport.request(session, "moduleName", "demo"));
		assertNotNull(loader.getForm("clientes"));
		assertNotNull(loader.getForm("pedidos"));
		assertNotNull(loader.getReport("pedidosPorEstado"));
		assertNotNull(loader.getDatabaseInstance("demo"));
		assertNotNull(loader.getDatabaseMetadata("demo").getDatabaseTables().get("pedidos"));
		// The demo module is expected to hold exactly one menu.
		assertEquals(1, loader.getMenusByModule("demo").size());

		String menu = new MenuHelper(TestSupport.request(session), "demo").getMenuHtml();
		assertTrue(menu.contains("href='/Framework/pages/view.jsp?idForm=clientes'>Clientes</a>"));
		assertTrue(menu.contains("href='/Framework/pages/report.jsp?idReport=pedidosPorEstado'"));
	}

	@Test
	public void aMenuKeepsItsOptionsOfEveryLevel() throws Exception {
		// Registers the prueba module before its menus are read.
		TestSupport.testModule();
		Loader loader = Loader.getRef(TestSupport.request(TestSupport.session(), "moduleName", "prueba"));
		// Menus are keyed by id and options by id or label; the chain descends three levels to
		// reach the deepest option's URL.
		Menu menu = (Menu) loader.getMenusByModule("prueba").get("90");
		MenuOption first = (MenuOption) menu.getOptions().get("90");
		MenuOption second = (MenuOption) first.getChildOptions().get("Nivel 2");
		assertEquals("/c.jsp", ((MenuOption) second.getChildOptions().get("Nivel 3")).getUrl());
	}

	@Test
	public void redirectsToTheModulePageOrToALocalNextUrl() throws Exception {
		Map record = new HashMap();
		// The response writes its redirect target under redirect, so record holds the latest one
		// after each call.
		new Module().doGet(TestSupport.request(TestSupport.session(), "moduleName", "demo"), TestSupport.response(record));
		assertEquals("main.jsp?moduleName=demo", record.get("redirect"));

		new Module().doGet(TestSupport.request(TestSupport.session(), "moduleName", "demo", "nextUrl",
				"pages/view.jsp?idForm=clientes"), TestSupport.response(record));
		assertEquals("pages/view.jsp?idForm=clientes", record.get("redirect"));

		// A nextUrl pointing to another host is ignored, and the module's main page is used
		// instead; the relative nextUrl above is followed.
		new Module().doGet(TestSupport.request(TestSupport.session(), "moduleName", "demo", "nextUrl",
				"http://elsewhere.example/x"), TestSupport.response(record));
		assertEquals("main.jsp?moduleName=demo", record.get("redirect"));
	}

	@Test
	public void withoutAModuleNameShowsTheErrorPage() throws Exception {
		Map record = new HashMap();
		HttpServletRequest request = TestSupport.request(TestSupport.session());
		// Without moduleName the servlet is expected to redirect to error.jsp and leave its
		// message in the session under error.
		new Module().doPost(request, TestSupport.response(record));
		assertEquals("error.jsp", record.get("redirect"));
		assertTrue(((String) request.getSession().getAttribute("error")).contains("No se ha especificado un nombre de modulo"));
	}
}
