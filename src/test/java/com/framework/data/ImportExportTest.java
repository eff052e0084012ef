/*
 * Checks import and export between files, maps and the importes table of the test database.
 * DataManager loads a CSV through the csv_mappings rows, DataSaver saves sheet rows through a
 * mapping read by MappingLoader, and DataSerializer inserts maps. DbSerializer and CsvSerializer
 * turn rows into INSERT statements or delimited text. Class setup creates the table and its CSV
 * mapping once, each test starts from an empty table, and rows() reads the table back as one
 * sorted string so that each expectation is a single comparison. Several tests also check that a
 * failing row leaves earlier rows in place.
 */
package com.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.TestSupport;
import com.framework.serialize.CsvSerializer;
import com.framework.serialize.DbSerializer;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportExportTest {
	/**
	 * A fresh temporary folder per test holds the CSV, template and output files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void settings() throws Exception {
		TestSupport.settings();
		try (Connection db = TestSupport.db()) {
			// if not exists lets the class run again on the same database.
			db.createStatement().executeUpdate("create table if not exists importes (nombre varchar(60), "
					+ "monto numeric(10,2), fecha date)");
			// Deleting before inserting keeps the mapping rows from piling up across runs; each
			// row pairs the mapping name and an ordinal with a column and its Java type.
			db.createStatement().executeUpdate("delete from csv_mappings where mapping = 'importes'");
			db.createStatement().executeUpdate("insert into csv_mappings values ('importes', 1, 'nombre', 'java.lang.String'), "
					+ "('importes', 2, 'monto', 'java.lang.Double'), ('importes', 3, 'fecha', 'java.util.Date')");
		}
	}

	@Before
	public void empty() throws Exception {
		try (Connection db = TestSupport.db()) {
			// Runs before every test, so rows() sees only that test's inserts.
			db.createStatement().executeUpdate("delete from importes");
		}
	}

	static String rows() throws Exception {
		StringBuilder out = new StringBuilder();
		try (Connection db = TestSupport.db()) {
			// Ordering by nombre makes the string independent of insert order; each row becomes
			// nombre|monto|fecha; and a SQL null appends as the word null.
			ResultSet rs = db.createStatement().executeQuery("select nombre, monto, fecha from importes order by nombre");
			while (rs.next())
				out.append(rs.getString(1)).append('|').append(rs.getString(2)).append('|').append(rs.getString(3)).append(';');
		}
		return out.toString();
	}

	@Test
	public void csvFileIsLoadedIntoItsTableAndFailingRowsAreReported() throws Exception {
		File csv = folder.newFile("importes.csv");
		// The rows use a comma decimal, a month-first date and ISO dates. The non-numeric amount
		// is the row expected to fail, and the empty amount is expected to load as 0.00.
		Files.write(csv.toPath(), "nombre;monto;fecha\nAna;10,5;03/15/2024\nLuis;abc;03/16/2024\nMarta;7;2024-03-17\nRosa;;2024-03-18\n".getBytes());
		DataManager manager = new DataManager();
		manager.setInstanceDb(TestSupport.demoDb());
		manager.setSystemDb(TestSupport.demoDb());
		manager.file2Table(csv.getPath(), "importes");
		assertEquals("Ana|10.50|2024-03-15;Marta|7.00|2024-03-17;Rosa|0.00|2024-03-18;", rows());
		// The bad row is reported in getErrorMsg instead of stopping the load, as the three loaded
		// rows show.
		assertTrue(manager.getErrorMsg().toString().contains("Ha ocurrido un error en el registro"));

		Map row = new HashMap();
		row.put("nombre", "Zoe");
		row.put("monto", "1");
		row.put("fecha", "2024-05-01");
		// collection2Table inserts one map of column to value, converting strings by the mapping's
		// types.
		manager.collection2Table(row, "importes");
		assertTrue(rows().endsWith("Zoe|1.00|2024-05-01;"));
		row.put("monto", "uno");
		try {
			// A non-numeric amount must throw SQLException and insert nothing.
			manager.collection2Table(row, "importes");
			fail("a row that failed was taken as saved");
		} catch (SQLException e) {
			assertTrue(rows().endsWith("Zoe|1.00|2024-05-01;"));
		}
		row.put("nombre", "Zoila");
		// A Double is accepted as well as a string.
		row.put("monto", Double.valueOf(3.5));
		manager.collection2Table(row, "importes");
		row.remove("fecha");
		try {
			// With fecha gone from the map the insert is expected to fail with
			// NullPointerException, leaving the two earlier rows.
			manager.collection2Table(row, "importes");
			fail("a row without its date was saved");
		} catch (NullPointerException e) {
			assertTrue(rows().endsWith("Zoe|1.00|2024-05-01;Zoila|3.50|2024-05-01;"));
		}

		// LinkedHashMap keeps the column order that the expected INSERT text relies on.
		LinkedHashMap columns = new LinkedHashMap();
		columns.put("monto", "java.lang.Double");
		columns.put("montoTotal", "java.lang.Double");
		DbSerializer serializer = new DbSerializer();
		serializer.setMapping(columns);
		// getInsert4Mapping builds a template for table t and replaceOnStatement fills it once per
		// row. montoTotal starts with monto, so the expected 10 and 20 show that each value lands
		// in its own column.
		serializer.setSql(serializer.getInsert4Mapping("t"));
		Vector list = new Vector();
		for (String monto : new String[] { "1", "2" }) {
			Hashtable fields = new Hashtable();
			fields.put("monto", monto);
			fields.put("montoTotal", monto + "0");
			list.add(fields);
		}
		assertEquals("[INSERT INTO t (monto,montoTotal) VALUES (1,10), INSERT INTO t (monto,montoTotal) VALUES (2,20)]",
				serializer.replaceOnStatement(list).toString());
	}

	@Test
	public void sheetRowsAreSavedThroughTheirMapping() throws Exception {
		try (Connection db = TestSupport.db()) {
			// Clears grid 1 and the ventas mapping so the inserts below do not collide with rows
			// left by an earlier run.
			db.createStatement().executeUpdate("delete from grid_header where id_grid = 1");
			db.createStatement().executeUpdate("delete from grid where id_grid = 1");
			db.createStatement().executeUpdate("delete from mapping where mapping = 'ventas'");
			db.createStatement().executeUpdate("insert into mapping values ('ventas', 'Hoja de ventas')");
			// The grid row holds the sheet name and an insert template whose $nombre and $monto
			// are filled per row; the doubled quotes are SQL escapes for the quotes around
			// $nombre.
			db.createStatement().executeUpdate("insert into grid values (1, 'ventas', 'Hoja1', 'demo', "
					+ "'insert into importes (nombre, monto) values (''$nombre'', $monto)')");
			// on conflict do nothing leaves header rows that already exist in place.
			db.createStatement().executeUpdate("insert into header values ('nombre', 'texto', null), ('monto', 'numero', '0.00') "
					+ "on conflict do nothing");
			db.createStatement().executeUpdate("insert into grid_header values (1, 'nombre', 1), (1, 'monto', 2)");
		}
		// LoadMap returns the mapping's description and a Vector of sheets, each holding its
		// columns.
		Hashtable map = MappingLoader.getRef().LoadMap("ventas");
		assertEquals("Hoja de ventas", map.get("description"));
		Hashtable sheet = (Hashtable) ((Vector) map.get("sheets")).get(0);
		assertEquals(2, ((Vector) sheet.get("columns")).size());

		DataSaver saver = new DataSaver(map);
		saver.setSheet(sheet);
		Vector data = new Vector();
		// The second row's amount is not a number, and the fourth name contains a quote that must
		// survive the $nombre substitution.
		for (String[] values : new String[][] { { "Ana", "3" }, { "Luis", "x" }, { "Marta", "4.5" }, { "O'Neil", "1" } }) {
			Hashtable row = new Hashtable();
			row.put("nombre", values[0]);
			row.put("monto", values[1]);
			data.add(row);
		}
		saver.setData(data);
		saver.save();
		// fecha is not in the template, so it stays null.
		assertEquals("Ana|3.00|null;Marta|4.50|null;O'Neil|1.00|null;", rows());
		// The logger names the discarded row as record 3 of sheet Hoja1, and the rows after it are
		// still saved.
		assertTrue(saver.getLogger().toString().startsWith("El registro: 3 de la hoja: Hoja1 se ha descartado"));
	}

	/** A DataSerializer on importes: nombre, monto and fecha */
	static DataSerializer importesSerializer() throws Exception {
		Hashtable mapping = new Hashtable();
		mapping.put("nombre", "java.lang.String");
		mapping.put("monto", "java.lang.Double");
		mapping.put("fecha", "java.util.Date");
		return new DataSerializer(TestSupport.demoDb(), mapping, null);
	}

	@Test
	public void dataSerializerInsertsEveryRowOfAMap() throws Exception {
		DataSerializer serializer = importesSerializer();
		Map rows = new HashMap();
		HashMap row = new HashMap();
		row.put("nombre", "Ana");
		// A comma decimal and a month-first date are expected to be stored as 2.50 and the
		// matching ISO date.
		row.put("monto", "2,5");
		row.put("fecha", "03/15/2024");
		rows.put(1, row);
		// serializeTable inserts each row map held as a value of rows.
		serializer.serializeTable(rows, "importes");
		// The copy keeps the same amount, so both rows show 2.50.
		HashMap other = new HashMap(row);
		other.put("nombre", "Luis");
		other.put("fecha", "2024-04-01");
		serializer.serializeRow(other, "importes");
		assertEquals("Ana|2.50|2024-03-15;Luis|2.50|2024-04-01;", rows());
		Hashtable last = new Hashtable();
		last.put("monto", "java.lang.Double");
		// A serializer whose mapping has only monto inserts just that column, leaving nombre and
		// fecha null.
		new DataSerializer(TestSupport.demoDb(), last, null).serializeRow(row, "importes");
		assertTrue(rows().endsWith("Luis|2.50|2024-04-01;null|2.50|null;"));
	}

	@Test
	public void dataSerializerTakesQuotesObjectsAndNullsAndReportsAFailedRow() throws Exception {
		DataSerializer serializer = importesSerializer();
		HashMap row = new HashMap();
		// The quote in the name must reach the table intact, and Double and Date objects are taken
		// as they are.
		row.put("nombre", "O'Brien");
		row.put("monto", Double.valueOf(2.5));
		row.put("fecha", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-15"));
		serializer.serializeRow(row, "importes");
		row.put("nombre", "Sin fecha");
		row.remove("fecha");
		// Without fecha this serializer inserts null, whereas collection2Table above throws for
		// the same gap.
		serializer.serializeRow(row, "importes");
		assertEquals("O'Brien|2.50|2024-03-15;Sin fecha|2.50|null;", rows());
		row.put("monto", "dos");
		try {
			// A non-numeric amount must raise SQLException and leave the table as it was.
			serializer.serializeRow(row, "importes");
			fail("a row that failed was taken as saved");
		} catch (SQLException e) {
			assertEquals("O'Brien|2.50|2024-03-15;Sin fecha|2.50|null;", rows());
		}

		LinkedHashMap columns = new LinkedHashMap();
		columns.put("monto", "java.lang.Double");
		columns.put("montoTotal", "java.lang.Double");
		columns.put("hora", "java.sql.Timestamp");
		// Given as a Hashtable, the mapping yields columns in the order hora, monto, montoTotal;
		// the Timestamp value is quoted and the numbers are not.
		serializer.setMapping(new Hashtable(columns));
		serializer.setSql(serializer.getInsert4Mapping("t"));
		Hashtable fields = new Hashtable();
		fields.put("monto", "1");
		fields.put("montoTotal", "2");
		fields.put("hora", "2024-03-15 10:00:00");
		assertEquals("INSERT INTO t (hora,monto,montoTotal) VALUES ('2024-03-15 10:00:00',1,2)",
				serializer.replaceOnStatement(new Vector(Collections.singletonList(fields))).get(0));
	}

	@Test
	public void csvSerializerWritesAFileOrFillsATemplate() throws Exception {
		LinkedHashMap mapping = new LinkedHashMap();
		mapping.put("nombre", "java.lang.String");
		mapping.put("fecha", "java.util.Date");
		mapping.put("monto", "java.lang.Double");
		List rows = new Vector();
		Hashtable row = new Hashtable();
		row.put("nombre", "Ana");
		// A string date is expected in the output as yyyyMMdd, the same form as the Date object in
		// the second row.
		row.put("fecha", "2024-03-15");
		row.put("monto", "10.5");
		rows.add(row);
		Hashtable dated = new Hashtable(row);
		dated.put("fecha", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-16"));
		rows.add(dated);
		CsvSerializer serializer = new CsvSerializer("importes", mapping);
		File out = new File(folder.getRoot(), "out.csv");
		serializer.setPathToStore(out.getPath());
		// The expected file opens with the column names; 2 is the number of rows written.
		assertEquals(2, serializer.serializeTable(rows, true));
		assertEquals("nombre|fecha|monto\nAna|20240315|10.5\nAna|20240316|10.5\n", new String(Files.readAllBytes(out.toPath())));
		// Leaves only row in the list, so changes made to row below change what is serialized.
		rows.remove(1);

		File template = folder.newFile("template.txt");
		Files.write(template.toPath(), "<inicio>\n$content</inicio>".getBytes());
		// The template's $content tag is replaced by the rows, each ending in a newline, and the
		// result goes to the same output file.
		serializer.setUrlSchema(template.getPath());
		serializer.setContentTag("$content");
		serializer.serializeTable(rows, false);
		assertEquals("<inicio>\nAna|20240315|10.5\n</inicio>", new String(Files.readAllBytes(out.toPath())));
		// This day-first date in the remaining row is expected to throw ParseException instead of
		// being written.
		row.put("fecha", "15/03/2024");
		try {
			serializer.serializeTable(rows, false);
			fail("a date that could not be read was written out of place");
		} catch (java.text.ParseException e) {
		}
	}
}
