package com.framework.grid.view;

import com.framework.dao.objects.Form;
import com.framework.data.Column;
import com.framework.data.Table;
import com.framework.util.DhtmlUtil;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletRequest;

/**
 * Esta clase implementa la interfaz ViewInterface
 * @see ViewInterface
 * @see CommonView
 * @class VerticalView
 *
 */
public class VerticalView extends CommonView implements ViewInterface {
	/** Buffer de salida de esta vista */
	StringBuffer buffer = new StringBuffer();
	/** Meta datos de las estructura del resultset*/
	volatile ResultSetMetaData rsMeta;
	/** Meta datos de la base de datos*/
	volatile DatabaseMetaData dbMeta;
	/** Mostrar todos los registros */
	volatile boolean showAll;
	/** Posición inicial del conjunto de registros a mostrar */
	volatile int posIni;
	/** Posición final del conjunto de registros a mostrar */
	volatile int posFin;
	/** Total de registros de la resultset*/
	volatile int numRows;
	/** Resultset con los registros de la tabla */
	volatile ResultSet set;	
	/** Formulario de la tabla */
	volatile Form form = null;
	/** Definición de la tabla */
	volatile Table tableDesc = null;
	/** Peticion http */
	volatile HttpServletRequest request;
	/** Indica si el proceso de generación de vista ha terminado */
	volatile boolean end = false;
	/** Número de páginas */
	int pages = 0;
	/** Número de registros por página */
	int regPerPage = Integer.parseInt(DhtmlUtil.getMessage("regPerPage"));
	
	public void run() {		
		this.buffer.append(getVerticalView(showAll));
	}
	
	/**
	 * This method reads the records posIni..posFin with absolute(), row 0 standing for row 1, like
	 * HorizontalView. It ignores the showAll argument. Records are counted from 0 here, unlike
	 * HorizontalView.
	 */
	public String getVerticalView(boolean showAll) {
		try {
			String buffer = "";
			int row = Math.max(posIni, 1) - 1;
			while (row < posFin && set.absolute(row + 1)) {
				if (!buffer.equals(""))
					buffer += "<tr><td height='10' colspan='50'></td></tr>";
				for (int col = 0; col < rsMeta.getColumnCount(); col++) {
					// Every column must have an entry by label in tableDesc, with no hidden or
					// ignored filtering.
					Column column = (Column) tableDesc.getColumns().get(rsMeta.getColumnLabel(col + 1));
					buffer += "<tr>";
					buffer += "<td class='headerVertical'>" + column.getRemarks() + " : </td>";
					boolean isKey = tableDesc.getPrimaryKeys().containsKey(rsMeta.getColumnName(col + 1));
					buffer += "<td  class='columnVertical' >";
					buffer += getFieldValue(set, rsMeta, col + 1);
					if (isKey)
						buffer += "<input name='" + rsMeta.getColumnName(col + 1) + row + "' value='" + escapeHtml(set.getString(rsMeta.getColumnName(col + 1)))
								+ "' type='hidden'>";
					// Only for the first record, each key column not passed as a param gets one
					// empty hidden input and one entry in keysForm.
					if (row == 0 && isKey) {
						if (form.getParams() == null || !form.getParams().containsKey(rsMeta.getColumnName(col + 1))) {
							buffer += "<input name='" + rsMeta.getColumnName(col + 1) + "' value='" + "' type='hidden'>";
							buffer += "\n" + DhtmlUtil.printJs("keysForm[keysForm.length]='" + rsMeta.getColumnName(col + 1) + "'") + "\n";
						}
					}
					buffer += "</td>";
					buffer += "</tr>\n";
					buffer += "<tr><td height='4' colspan='50'></td></tr>";
				}
				// The test uses initParams, but the rendered options come from getOptions().
				if (form.getInitParams() != null && !form.getInitParams().isEmpty()) {
					buffer += "<tr><td  class='headerVertical'>Opciones: </td><td>";
					buffer += getOptions(row, form.getOptions(), "vertical");
					buffer += "</tr>";
				}
				row++;
			}
			// totalRegs equals the number of the last record read.
			buffer += DhtmlUtil.printJs("var totalRegs=" + row);
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
			return e + "";
		}
	}	
	
	/**
	 * Null comes back as null, which string concatenation writes as "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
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

	public String getHeader(boolean showAll) throws Exception {
		return "";
	}
	
	public StringBuffer getBuffer() {
		return buffer;
	}

	public void setBuffer(StringBuffer buffer) {
		this.buffer = buffer;
	}

	public DatabaseMetaData getDbMeta() {
		return dbMeta;
	}

	public void setDbMeta(DatabaseMetaData dbMeta) {
		this.dbMeta = dbMeta;
	}	

	
	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}
	
	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}		
	
	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	/**
	 * Returns pages, which this class never increments.
	 */
	public int getTotalPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public int getPosFin() {
		return posFin;
	}
	public void setPosFin(int posFin) {
		this.posFin = posFin;
	}
	public int getPosIni() {
		return posIni;
	}
	public void setPosIni(int posIni) {
		this.posIni = posIni;
	}

	public int getRegPerPage() {
		return regPerPage;
	}
	public void setRegPerPage(int regPerPage) {
		this.regPerPage = regPerPage;
	}
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
		// the options of each record read the request of CommonGrid
		super.setRequest(request);
	}
	public ResultSetMetaData getRsMeta() {
		return rsMeta;
	}
	public void setRsMeta(ResultSetMetaData rsMeta) {
		this.rsMeta = rsMeta;
	}
	public ResultSet getSet() {
		return set;
	}
	public void setSet(ResultSet set) {
		this.set = set;
	}
	public boolean isShowAll() {
		return showAll;
	}
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public Table getTableDesc() {
		return tableDesc;
	}
	public void setTableDesc(Table tableDesc) {
		this.tableDesc = tableDesc;
	}



}
