/*
 * Checks that BeanConverter and BeanConverter2 read rows of the demo clientes and pedidos tables
 * into beans and turn a bean back into an insert. Also checks that FillSql runs insert, update,
 * select and delete from request parameters. The rows written use ids 93, 94 and 95, which setup
 * clears beforehand, and each test deletes its own row when it passes.
 */
package com.framework.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.framework.TestSupport;
import com.framework.data.Data;
import com.framework.data.DatabaseInstance;
import com.framework.data.FillSql;
import com.framework.data.impl.DataImpl;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConvertersTest {

	/**
	 * Bean with a boxed Integer id, so the converters must produce an Integer from the integer
	 * column, as the Integer.valueOf(1) assertion checks.
	 */
	public static class Cliente {
		private Integer id;
		private String nombre;

		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getNombre() { return nombre; }
		public void setNombre(String nombre) { this.nombre = nombre; }
	}

	/**
	 * Mixes a primitive int, a BigDecimal and a double, so one read shows how each numeric
	 * property is filled.
	 */
	public static class Pedido {
		private int id;
		private BigDecimal total;
		private double importe;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public BigDecimal getTotal() { return total; }
		public void setTotal(BigDecimal total) { this.total = total; }
		public double getImporte() { return importe; }
		public void setImporte(double importe) { this.importe = importe; }
	}

	@BeforeClass
	public static void settings() throws Exception {
		TestSupport.settings();
		try (Connection db = TestSupport.db()) {
			// Removes rows with id 90 or more left by an earlier run that stopped before its
			// cleanup, so the inserts and nombre checks below start from no such rows.
			db.createStatement().executeUpdate("delete from clientes where id >= 90");
		}
	}

	/**
	 * Always the first three clients in id order, so list index 1 is client 2 and index 2 is
	 * client 3 in the assertions.
	 */
	static ResultSet clientes(Connection db) throws Exception {
		return db.createStatement().executeQuery("select id, nombre from clientes where id <= 3 order by id");
	}

	static String nombre(int id) throws Exception {
		try (Connection db = TestSupport.db()) {
			// Opens its own connection for each check and returns null when no row has that id.
			ResultSet rs = db.createStatement().executeQuery("select nombre from clientes where id = " + id);
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static void insert(Object converter, Connection db, Cliente cliente) throws Exception {
		// getFieldsName gives a map whose fields entry is the column list and whose index entry is
		// the matching placeholders; together they build the insert text. The converter is passed
		// as Object and both classes are handled through instanceof casts.
		Map names = converter instanceof BeanConverter ? ((BeanConverter) converter).getFieldsName()
				: ((BeanConverter2) converter).getFieldsName();
		PreparedStatement st = db.prepareStatement("insert into clientes (" + names.get("fields") + ") values ("
				+ names.get("index") + ")");
		// getFieldsFiller binds the bean's values onto the statement, so it must get the statement
		// prepared from the same converter's field list.
		if (converter instanceof BeanConverter)
			((BeanConverter) converter).getFieldsFiller(st).executeUpdate();
		else
			((BeanConverter2) converter).getFieldsFiller(st).executeUpdate();
	}

	@Test
	public void beanConverterReadsRowsIntoBeansAndInsertsABean() throws Exception {
		try (Connection db = TestSupport.db()) {
			ResultSet rs = clientes(db);
			List beans = new BeanConverter(Cliente.class.getName(), rs.getMetaData()).getListOfBeans(rs);
			assertEquals(3, beans.size());
			assertEquals("Luis Pardo", ((Cliente) beans.get(1)).getNombre());
			// The first list read the result set to its end, so a new query is needed before
			// getBean reads a single row.
			rs = clientes(db);
			rs.next();
			Cliente first = (Cliente) new BeanConverter(Cliente.class.getName(), rs.getMetaData()).getBean(rs);
			assertEquals(Integer.valueOf(1), first.getId());

			Cliente nuevo = new Cliente();
			nuevo.setId(93);
			nuevo.setNombre("Bean");
			insert(new BeanConverter(Cliente.class.getName(), nuevo), db, nuevo);
			assertEquals("Bean", nombre(93));
			db.createStatement().executeUpdate("delete from clientes where id = 93");
		}
	}

	@Test
	public void beanConverter2ReadsRowsIntoBeansAndInsertsABean() throws Exception {
		try (Connection db = TestSupport.db()) {
			ResultSet rs = clientes(db);
			List beans = new BeanConverter2(Cliente.class.getName(), rs.getMetaData()).getListOfBeans(rs);
			assertEquals(3, beans.size());
			assertEquals(Integer.valueOf(3), ((Cliente) beans.get(2)).getId());
			rs = clientes(db);
			rs.next();
			assertEquals("Ana Torres", ((Cliente) new BeanConverter2(Cliente.class.getName(), rs.getMetaData()).getBean(rs)).getNombre());

			Cliente nuevo = new Cliente();
			nuevo.setId(95);
			nuevo.setNombre("Bean2");
			insert(new BeanConverter2(Cliente.class.getName(), nuevo), db, nuevo);
			assertEquals("Bean2", nombre(95));
			db.createStatement().executeUpdate("delete from clientes where id = 95");

			// 7 as importe arrives as an integer column but fills a double property. total must
			// come back as BigDecimal 21.00, and since equals compares scale, 21 would not match.
			rs = db.createStatement().executeQuery("select id, total, 7 as importe from pedidos where id = 2");
			rs.next();
			Pedido pedido = (Pedido) new BeanConverter2(Pedido.class.getName(), rs.getMetaData()).getBean(rs);
			assertEquals(2, pedido.getId());
			assertEquals(new BigDecimal("21.00"), pedido.getTotal());
			assertEquals(7.0, pedido.getImporte(), 0);
		}
	}

	@Test
	public void fillSqlInsertsUpdatesFindsAndDeletesFromTheRequest() throws Exception {
		DatabaseInstance db = TestSupport.demoDb();
		Data data = new DataImpl("select * from clientes", db);
		// The query runs before FillSql is built on this Data. Each FillSql takes the table name
		// and column values from the request.
		data.getData();
		HttpServletRequest request = TestSupport.request(TestSupport.session(), "table", "clientes", "id", "94", "nombre", "Fill");
		assertTrue(new FillSql(request, db, data).fillInsertValues());
		assertEquals("Fill", nombre(94));

		request = TestSupport.request(TestSupport.session(), "table", "clientes", "id", "94", "nombre", "Fill2");
		new FillSql(request, db, data).fillUpdateValues();
		ResultSet found = new FillSql(request, db, data).fillWhereValues();
		assertTrue(found.next());
		assertEquals("Fill2", found.getString("nombre"));
		// Exactly one row has key 94 with the new name, so the update changed the row in place
		// rather than adding another.
		assertFalse(found.next());

		new FillSql(request, db, data).fillDeleteValues();
		assertEquals(null, nombre(94));
	}
}
