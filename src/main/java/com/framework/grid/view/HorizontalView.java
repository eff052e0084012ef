/*
 * Renders grid records as HTML table rows, one record per row and one cell per visible column.
 * getHeader builds the header row with sort links. getTableBody, reached through the inherited
 * run, writes records posIni..posFin into the buffer and groups them into tbody pages of
 * regPerPage rows. Hidden fields, ignored fields and fields passed as form parameters get no cell
 * in either, so header and body columns line up.
 */
package com.framework.grid.view;

import com.framework.data.Column;
import com.framework.data.ForeignKey;
import com.framework.util.DhtmlUtil;

/**
 * Esta clase implementa la interfaz ViewInterface
 * @see ViewInterface
 * @see CommonView
 * @class HorizontalView
 *
 */
public class HorizontalView extends CommonView implements ViewInterface {

	public String getHeader(boolean showAll) throws Exception {
		StringBuffer header = new StringBuffer();
		int col = 0;
		boolean print = true;
		header.append("<tr>");
		// These blank cells match the checkbox and option cells that each body row gets when
		// actions or options exist.
		if (form.getActions() != null && !form.getActions().isEmpty())
			header.append("<td></td>");
		if (form.getOptions() != null && !form.getOptions().isEmpty())
			header.append("<td></td>");
		for (col = 0; col < rsMeta.getColumnCount(); col++) {
			// Se ignoran las columnas ocultas y las columnas que se excluyen
			// como parametros de entrada
			if ((form.getHiddenFields().get(rsMeta.getColumnName(col + 1)) == null)
					&& (form.getIgnoredFields().get(rsMeta.getColumnName(col + 1)) == null)) {
				// Columns are looked up by label but filtered by name; a label missing from
				// tableDesc fails at getRemarks.
				Column column = (Column) tableDesc.getColumns().get(rsMeta.getColumnLabel(col + 1));
				print = true;
				// Si existen parametros de entrada entonces se muestra el grid
				// sin los campos pasados como parametros
				if (form.getParams() != null)
					print = !form.getParams().containsKey(rsMeta.getColumnName(col + 1));
				if (print) {
					// For the current sort column, the click and the arrow switch to the opposite
					// of orderSense: Asc gives Desc and any other value gives Asc, so orderSense
					// must then be present. Other columns start at Desc with the neutral arrow.
					if (request.getParameter("orderCurrent") != null
							&& request.getParameter("orderCurrent").equals(rsMeta.getColumnName(col + 1))) {
						
						header.append("<td class='header' onClick='getOrder(\"")
								.append(rsMeta.getColumnName(col + 1))
								.append("\",")
								.append("\"")
								.append(request.getParameter("orderSense").equals("Asc") ? "Desc" : "Asc").append("\"")
								.append(")'>")
								.append(column.getRemarks());
						header.append(" <img src='")
								.append(request.getContextPath())
								.append("/images/arrow")
								.append(request.getParameter("orderSense").equals("Asc") ? "Desc" : "Asc")
								.append(".gif'></td>");
					} else {
						header.append("<td class='header' style='cursor:hand;' onClick='getOrder(\"")
								.append(rsMeta.getColumnName(col + 1))
								.append("\",")
								.append("\"")
								.append("Desc")
								.append("\"")
								.append(")'>")
								.append(column.getRemarks());
						header.append(" <img src='")
								.append(request.getContextPath())
								.append("/images/arrowN.gif' ></td>");

					}
				}
				// Key fields get their key markup only when their cell is printed.
				boolean isKey = tableDesc.getPrimaryKeys().containsKey(rsMeta.getColumnName(col + 1));
				if (isKey && print)
					header.append(DhtmlUtil.getKeyField(rsMeta.getColumnName(col + 1)));
			}
		}
		header.append("</tr>\n");
		return header.toString();
	}

	public void getTableBody() throws Exception {
		int row = getPosIni();
		int col = 0;
		// pages counts the hidden tbody sections this call opens.
		pages = 0;
		boolean print = true;
		// Only a range starting at 0 opens the first, visible page; ranges starting elsewhere
		// write no opening tag.
		if (getPosIni() == 0) {
			this.buffer.append("<tbody id='tr1' style='display:'>");
		}
		for (row = getPosIni(); row <= getPosFin(); row++) {
			// Row 0 is skipped because result set rows count from 1. If absolute leaves the cursor
			// on no row (getRow 0), next() is tried.
			if (row != 0) {
				set.absolute(row);
				int rowNum = set.getRow();
				if (rowNum == 0)
					set.next();
				/* Si se debe paginar */
				if ((row - 1) != 0 && (((row - 1) % regPerPage) == 0 && !showAll)) {
					this.buffer
							.append("</tbody>\n<tbody id='tr").append((((row + 1) / regPerPage) + 1)).append("' style='display:none'>");
					pages++;
				}
				if (!this.buffer.equals("")) {
					this.buffer.append("<tr><td height='6' colspan='50'></td></tr>");
				}
				col = 0;
				// The row id and the mouse handlers carry the record's position, which also names
				// and values the checkbox.
				this.buffer
						.append("<tr id='row")
						.append(row)
						.append("' class='column' ")
						.append("onMouseOver='mmover(")
						.append(row)
						.append(")' ")
						.append("onMouseOut='mmout(")
						.append(row)
						.append(")' ")
						.append("onMouseDown='set(")
						.append(row)
						.append(")'>");
				if (form.getActions() != null && !form.getActions().isEmpty())
					this.buffer
							.append("<td class='tdOptions' width='10' nowrap>")
							.append("<input type='checkbox' class='checktd' name='check")
							.append(row)
							.append("' value='")
							.append(row)
							.append("'")
							.append("></td>");
				if (form.getOptions() != null && !form.getOptions().isEmpty()) {
					this.buffer.append(getOptions(row, form.getOptions(), null));
				}
				// Foreign-key columns go through getFieldForeignValue with the table name, so
				// self-references become links; other columns go through getFieldValue.
				for (col = 0; col < rsMeta.getColumnCount(); col++) {
					// Se ignoran las columnas ocultas y las columnas que se
					// excluyen como parametros de entrada
					if ((form.getHiddenFields().get(rsMeta.getColumnName(col + 1)) == null)
							&& (form.getIgnoredFields().get(rsMeta.getColumnName(col + 1)) == null)) {
						boolean isKey = tableDesc.getPrimaryKeys().containsKey(rsMeta.getColumnName(col + 1));
						boolean isForeignKey = tableDesc.getImportedForeignKeys().containsKey(rsMeta.getColumnName(col + 1));
						print = true;
						// Si existen parametros de entrada entonces se muestra
						// el grid sin los campos pasados como parametros
						if (form.getParams() != null) {
							print = !form.getParams().containsKey(rsMeta.getColumnName(col + 1));
						}
						if (print)
							this.buffer.append("<td class='columnTd'>");
						if (!isForeignKey && print) {
							this.buffer.append(getFieldValue(set, rsMeta, col + 1));
						} else if (print) {
							this.buffer.append(getFieldForeignValue(set, rsMeta, col + 1, (ForeignKey) tableDesc
									.getImportedForeignKeys().get(rsMeta.getColumnName(col + 1)), tableDesc.getName()));
						}
						// Key columns always get an anchor named go plus the value, and a hidden
						// input named column plus row number. This holds even for a form-parameter
						// column that has no cell.
						if (isKey) {
							this.buffer.append("<a name='go").append(escapeHtml(set.getString(rsMeta.getColumnName(col + 1)))).append("'>");
							this.buffer
									.append("<input name='")
									.append(rsMeta.getColumnName(col + 1))
									.append(row)
									.append("' value='")
									.append(escapeHtml(set.getString(rsMeta.getColumnName(col + 1))))
									.append("' type='hidden'>");
						}
						if (print)
							this.buffer.append("</td>\n");
					}
				}
				this.buffer.append("</tr>\n");
			}
		}
	}

	private static String escapeHtml(String text) {
		// Null passes through as null.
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
}
