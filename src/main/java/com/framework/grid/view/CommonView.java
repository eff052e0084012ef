/*
 * Builds grid HTML from a result set shared by all views. A view is picked from the form's render
 * preference and given this grid's state. Large record ranges are split in half between two such
 * views run one after the other in threads. Foreign-key cell values are escaped for HTML and, when
 * the key points back to the same table, wrapped in a go(...) link with a JavaScript-encoded
 * argument.
 */
package com.framework.grid.view;

import com.framework.dao.objects.Form;
import com.framework.data.ForeignKey;
import com.framework.data.Table;
import com.framework.grid.CommonGrid;
import com.framework.util.DhtmlUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Esta clase encapsula todos los métodos comunes de las distintas vistas que se pueden generar.
 * @class CommonView
 *
 */
public class CommonView extends CommonGrid {
	/** Formulario de la tabla */
	volatile Form form = null;
	/** Definición de la tabla */
	volatile Table tableDesc = null;

	/**
	 * Only a render preference equal to "vertical" gives VerticalView; any other value or none
	 * gives HorizontalView. form must be set beforehand.
	 */
	public ViewInterface initView(int posIni, int posFin, boolean showAll) {
		ViewInterface view = null;
		if (((form.getPreference("render")) != null) && (form.getPreference("render").equals("vertical"))) {
			view = new VerticalView();
		} else {
			view = new HorizontalView();
		}
		view.setDbMeta(this.dbMeta);
		view.setPosIni(posIni);
		view.setPosFin(posFin);
		view.setRequest(request);
		view.setRsMeta(rsMeta);
		view.setSet(set);
		view.setShowAll(showAll);
		view.setForm(form);
		view.setTableDesc(tableDesc);
		view.setNumRows(numRows);
		return view;
	}

	public void run() {
		try {
			// Ranges whose half-width is at most 20 render here. For posIni 1 and posFin 100 the
			// half-width is 49, so mid is 50 and the views cover 1..50 and 51..100; a horizontal
			// view may split again in its own run.
			if (((posFin - posIni) / 2) <= 20) {
				this.getTableBody();
			} else {
				// Se reparte el rango de registros entre dos vistas en hilos separados
				int mid = (posIni + ((posFin - posIni) / 2));
				ViewInterface view1 = initView(posIni, mid, showAll);
				ViewInterface view2 = initView(mid + 1, posFin, showAll);
				// The second view starts once the first has ended, because both move the cursor of
				// the same result set. The result is view1 followed by view2.
				Thread thread1 = new Thread(view1);
				thread1.start();
				thread1.join();
				Thread thread2 = new Thread(view2);
				thread2.start();
				thread2.join();
				// The result is view1's own buffer with view2's output appended to it.
				this.buffer = view1.getBuffer().append(view2.getBuffer());
			}
			setEnd(true);
		} catch (Exception e) {
			e.printStackTrace();
			setEnd(true);
		}
	}

	public void getTableBody() throws Exception {
	}

	public String getFieldForeignValue(ResultSet set, ResultSetMetaData rsMeta, int column, ForeignKey foreignColumn,
			String table) throws Exception {
		// The no-data message comes back when metadata or result set is missing, or the value is
		// null, blank or equal to that message.
		String value = DhtmlUtil.getMessage("view.noData");
		String data = null;
		if ((rsMeta != null) && (set != null)) {
			if ((set.getString(rsMeta.getColumnName(column)) != null)
					&& (!set.getString(rsMeta.getColumnName(column)).trim().equals(""))) {
				data = set.getString(rsMeta.getColumnName(column));
			}
		}
		if (data == null || data.equals(value)) {
			return value;
		}
		// foreignColumn must be non-null once a value was found.
		if (foreignColumn.getPkTableName().equals(table)) {
			return "<a href='javascript:go(" + jsArgument(data) + ")'>" + escapeHtml(data) + "</a>";
		}
		return escapeHtml(data);
	}

	private static String escapeHtml(String text) {
		// Replaces the five HTML-significant characters; text must not be null.
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	private static String jsArgument(String text) {
		// Plain decimals such as -3.5 pass unchanged, but 1e5 does not. Other text is wrapped in
		// &#39; entities, which the browser turns into quotes before the handler runs, and every
		// character but ASCII letters and digits becomes a backslash-u escape: a space gives 0020
		// after it.
		if (text.matches("-?\\d+(\\.\\d+)?")) {
			return text;
		}
		StringBuilder out = new StringBuilder("&#39;");
		for (char c : text.toCharArray()) {
			if (c < 128 && Character.isLetterOrDigit(c)) {
				out.append(c);
			} else {
				out.append(String.format("\\u%04x", (int) c));
			}
		}
		return out.append("&#39;").toString();
	}

	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public Table getTableDesc() {
		return tableDesc;
	}

	public void setTableDesc(Table tableDesc) {
		this.tableDesc = tableDesc;
	}
}
