/*
 * Exercises the report bean of the test module through simulated session requests. Each test
 * builds a request whose parameters are idReport followed by name/value pairs, and obtains the
 * ReportBean through SessionObjectFactory. It then checks fragments of the HTML rendered for the
 * grid, the parameter form or the dimension chooser. The 'registros: N<' counts and the ids in
 * hidden inputs pin which rows a parameter, a dimension filter or a sort order leaves.
 */
package com.framework.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.framework.TestSupport;
import com.framework.core.SessionObjectFactory;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReportTest {
	/**
	 * JUnit builds a new instance for every test method, so each test gets its own session, shared
	 * by all the requests it makes.
	 */
	HttpSession session = TestSupport.session();

	/**
	 * Runs once for the class, before any request is built.
	 */
	@BeforeClass
	public static void settings() throws Exception {
		TestSupport.settings();
		TestSupport.testModule();
	}

	/**
	 * Shortcut for the pedidosPorEstado report; params alternate parameter names and values and
	 * are passed on unchanged after idReport.
	 */
	ReportBean report(String... params) throws Exception {
		return other("pedidosPorEstado", params);
	}

	@Test
	public void aParameterValueGivesOnlyItsRows() throws Exception {
		// The estado parameter keeps 12 rows, and the chosen value is echoed back as a hidden
		// input so the next request keeps it.
		String grid = report("estadoParam", "abierto").getView(false);
		assertTrue(grid.contains("registros: 12<"));
		assertTrue(grid.contains("<input type='hidden' name='id1' value='2'>"));
		assertTrue(grid.contains("<input type='hidden' value='abierto' name='estadoParam'>"));
	}

	@Test
	public void aChosenDimensionFiltersItsRows() throws Exception {
		// filterByDimensions turns dimension filtering on, and cliente=1 then narrows the 12 open
		// rows to 4.
		String grid = report("estadoParam", "abierto", "filterByDimensions", "true", "cliente", "1").getView(false);
		assertTrue(grid.contains("registros: 4<"));
		assertTrue(grid.contains("<input type='hidden' name='id1' value='6'>"));
		assertTrue(grid.contains("<input type='hidden' name='id4' value='24'>"));
	}

	@Test
	public void rowsAreSortedByTheChosenColumn() throws Exception {
		// With user ordering on total descending, id 25 is expected first and id 1 at position 13.
		String grid = report("estadoParam", "cerrado", "orderUser", "true", "orderCurrent", "total", "orderSense", "Desc").getView(false);
		assertTrue(grid.contains("<input type='hidden' name='id1' value='25'>"));
		assertTrue(grid.contains("<input type='hidden' name='id13' value='1'>"));
	}

	@Test
	public void theParameterListComesFromItsDataset() throws Exception {
		String form = report().getFormParameters();
		assertTrue(form.contains("<select class='inputForm' name='estadoParam'>"));
		assertTrue(form.contains("<option value='abierto'>abierto</option>"));
		assertTrue(form.contains("<option value='cerrado'>cerrado</option>"));
	}

	@Test
	public void everyValueOfADimensionCanBeChosen() throws Exception {
		String dimensions = report().getDimensions();
		// Splitting on '<option ' gives one more piece than there are options, so 5 pieces minus 1
		// counts 4 options.
		assertEquals(4, dimensions.split("<option ").length - 1);
		assertTrue(dimensions.contains(">Ana Torres</option>"));
		assertTrue(dimensions.contains("<option value='3' >Marta Rios</option>"));
		assertTrue(dimensions.contains("<img src='/Framework/images/ir.png' border='0'>"));
	}

	/**
	 * For other("x", "a", "b") the array becomes idReport, x, a, b: two slots for the report id,
	 * then params in order.
	 */
	ReportBean other(String id, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "idReport";
		all[1] = id;
		System.arraycopy(params, 0, all, 2, params.length);
		return SessionObjectFactory.getRef(TestSupport.request(session, all)).getReportBean();
	}

	@Test
	public void aDimensionOrAnOrderIsAddedToAQueryWithoutWhere() throws Exception {
		// pedidosTodos has no where clause, so the dimension condition must start one; 8 rows
		// match cliente 1.
		String grid = other("pedidosTodos", "filterByDimensions", "true", "cliente", "1").getView(false);
		assertTrue(grid.contains("registros: 8<"));
		assertTrue(grid.contains(">Pedido<"));
		grid = other("pedidosTodos", "orderUser", "true", "orderCurrent", "total", "orderSense", "Desc").getView(false);
		assertTrue(grid.contains("<input type='hidden' name='order_id1' value='25'>"));
	}

	@Test
	public void anEmptyNumberOrDateParameterIsNull() throws Exception {
		// An empty number and a date left as its format pattern are both expected to bind as null,
		// so no filter applies and all 25 rows return; the grid is the failure message.
		String grid = other("pedidosFiltro", "clienteParam", "", "desdeParam", "yyyy-MM-dd").getView(false);
		assertTrue(grid, grid.contains("registros: 25<"));
		grid = other("pedidosFiltro", "clienteParam", "2", "desdeParam", "2024-01-20").getView(false);
		assertTrue(grid.contains("registros: 3<"));
	}
}
