/*
 * Drives the Swing table editor end to end on a headless JVM. It configures a TableSpecificCommon
 * for the gastos table with a loader and a saver, and lets GenericAwt draw it as a tab. It then
 * edits the model and a live cell editor, clicks Salvar and compares the stored rows. The table's
 * parameters anio and unidad are expected only on the new rows, while the loaded row keeps its own
 * values. A last check calls save on a table with no saver and reads what it prints.
 */
package com.framework.swing.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.framework.TestSupport;
import com.framework.swing.generic.awt.GenericAwt;
import com.framework.swing.generic.data.TableDataLoader;
import com.framework.swing.generic.data.TableDataSaver;
import com.framework.swing.generic.tables.Table;
import com.framework.swing.generic.tables.TableModel;
import com.framework.swing.generic.tables.TableSpecificCommon;
import com.framework.swing.generic.tabs.Tab;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class GenericAwtTest {

	@BeforeClass
	public static void table() throws Exception {
		// Set before any AWT class is used, so the components build without a display.
		System.setProperty("java.awt.headless", "true");
		try (Connection db = TestSupport.db()) {
			db.createStatement().executeUpdate("create table if not exists gastos (anio integer, "
					+ "concepto varchar(30) primary key, monto numeric(10,2))");
			// Adds unidad when the table already exists without it.
			db.createStatement().executeUpdate("alter table gastos add column if not exists unidad varchar(10)");
			db.createStatement().executeUpdate("delete from gastos");
			db.createStatement().executeUpdate("insert into gastos values (2023, 'Taxi', 25)");
		}
	}

	/**
	 * Depth-first search of the component tree for a button with exactly the given text; returns
	 * the first match, or null when none is found.
	 */
	static JButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JButton && text.equals(((JButton) component).getText()))
				return (JButton) component;
			if (component instanceof Container && button((Container) component, text) != null)
				return button((Container) component, text);
		}
		return null;
	}

	@Test
	public void loadsTheTableEditsItAndSavesTheNewRows() throws Exception {
		TableSpecificCommon gastos = new TableSpecificCommon();
		gastos.setTableName("Gastos");
		gastos.setTableDbName("gastos");
		gastos.setRealTableName("gastos");
		LinkedHashMap columns = new LinkedHashMap();
		columns.put("concepto", "Concepto");
		columns.put("monto", "Monto");
		gastos.setColumns(columns);
		// The space-separated list gives the combo choices for the concepto column.
		gastos.setCombo("concepto", "Taxi Hotel Comida");
		// anio and unidad are not grid columns; the expected rows show them written into the
		// inserted rows.
		gastos.getParameters().put("anio", "2024");
		gastos.getParameters().put("unidad", "001");
		TableDataLoader loader = new TableDataLoader();
		loader.setDb(TestSupport.demoDb());
		loader.setTable(gastos);
		gastos.setLoader(loader);
		TableDataSaver saver = new TableDataSaver();
		saver.setDb(TestSupport.demoDb());
		saver.setTable(gastos);
		// Only these grid columns are saved.
		saver.addColumn("concepto");
		saver.addColumn("monto");
		gastos.setSaver(saver);
		Hashtable tables = new Hashtable();
		tables.put("gastos", gastos);

		GenericAwt awt = new GenericAwt();
		// The meta supplier returns the single table, which becomes the first tab.
		awt.setMeta(() -> tables);
		JPanel panel = awt.draw();
		assertEquals("Gastos", ((Tab) awt.tabComponent).getTitleAt(0));
		TableModel model = gastos.getTableModel();
		assertEquals("Taxi", model.getValueAt(0, model.findColumn("concepto")));
		// monto comes back as the string 25.00, with the two decimals of numeric(10,2).
		assertEquals("25.00", model.getValueAt(0, model.findColumn("monto")));

		// Row 1 is a new row after the loaded one.
		model.setValueAt("Hotel", 1, model.findColumn("concepto"));
		// the last value is still in the cell editor when Salvar is clicked
		JTable grid = ((Table) ((Tab) awt.tabComponent).getComponentAt(0)).getTable();
		grid.editCellAt(1, model.findColumn("monto"));
		((JTextField) grid.getEditorComponent()).setText("80.5");
		// Row 2 gets a concept but no amount, so its monto is expected to be saved as null.
		model.setValueAt("Comida", 2, model.findColumn("concepto"));
		button(panel, "Salvar").doClick();

		StringBuilder rows = new StringBuilder();
		try (Connection db = TestSupport.db()) {
			ResultSet rs = db.createStatement().executeQuery("select anio, concepto, monto, unidad from gastos order by concepto");
			while (rs.next())
				rows.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3))
						.append(' ').append(rs.getString(4)).append(';');
		}
		// The text still in the open editor reached the saved amount, so the saver is expected to
		// commit that edit before reading the model.
		assertEquals("2024 Comida null 001;2024 Hotel 80.50 001;2023 Taxi 25.00 null;", rows.toString());

		TableSpecificCommon unsaved = new TableSpecificCommon();
		unsaved.setTableName("Sin salvado");
		// System.err is swapped to capture what save prints and is restored in finally even if
		// save throws.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			unsaved.save();
		} finally {
			System.setErr(err);
		}
		// save is expected to print the failure, prefixed by the table name, instead of throwing
		// it.
		assertTrue(printed.toString(), printed.toString().contains("Sin salvado: java.lang.NullPointerException"));
	}
}
