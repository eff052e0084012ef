/*
 * Builds HTML form controls as strings: text inputs, textareas, numeric inputs, date pickers,
 * yes/no radio pairs and select lists. A key field with a non-empty value is shown as plain text
 * plus a hidden input, so the value is still submitted but cannot be edited. Otherwise an editable
 * control is emitted, and a script block may add the field name and label to page-level arrays
 * (notNullFields/notNullLabels or numericFields/numericLabels), which the page must declare. Date
 * fields use the preference table passed to the constructor to convert from the default format to
 * a preferred one.
 */
package com.framework.view.html;

import com.framework.dao.objects.Preference;
import com.framework.util.DateUtil;
import com.framework.util.DhtmlUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class HtmlForm {
	
	/**
	 * Maps preference keys to Preference objects and is read by getPreference; it must be non-null
	 * before a calendar method runs.
	 */
	public Hashtable preferences;
	
	public HtmlForm(Hashtable preferences) {
		this.preferences = preferences;
	}
	
	/**
	 * value must be non-null because equals is called on it. A size over 200 gives an 8x55
	 * textarea; otherwise a single-line input whose maxLength is the size when positive. For
	 * example, size 50 gives maxLength='50' size='35', and size 0 gives no maxLength.
	 */
	public String getInput(String label, String name, String value, int size, boolean isKey, boolean nullable, boolean isReadonly) {
		String buffer = "";
		// An empty key value falls through to an editable control, so a new record can still enter
		// its key.
		if (!value.equals("") && isKey) {
			buffer = "<span class='value'>"+escapeHtml(value)+"</span>";
			buffer += "<input type='hidden' value='" + escapeHtml(value) + "' name='" + name + "'>";
			return buffer;
		}
		// In the textarea branch a key field is also marked readonly, whereas the single-line
		// branch uses only isReadonly.
		if (size > 200) 
			buffer = "<textarea name='" + name + "' " + (isKey || isReadonly ? "readonly" : "") + "  rows='8' cols='55'>" + escapeHtml(value) + "</textarea>";
		else
			buffer = "<input class='inputForm' name='" + name + "' value='" + escapeHtml(value) + "'" + (size > 0 ? " maxLength='" + size + "'" : "") + " size='35'" + (isReadonly ? " readonly" : "") + ">";
		// The label is escaped for JavaScript because it is written inside a quoted script string.
		if (!isKey && !nullable) {
			String buffer2 = "notNullFields[notNullFields.length]='" + name + "'" + "\n";
			buffer2 += "notNullLabels[notNullLabels.length]='" + DhtmlUtil.escapeJs(label) + "'" + "\n";
			buffer += DhtmlUtil.printJs(buffer2);
		}
		return buffer;
	}
	
	/**
	 * Follows the same key rule as getInput, but every editable numeric field is added to the
	 * numeric arrays for client-side checking.
	 */
	public String getNumericInput(String label, String name, String value, int size, boolean isKey, boolean nullable, boolean isReadonly) {
		if (!value.equals("") && isKey) {
			String buffer = "<span class='value'>"+escapeHtml(value)+"</span>";
			buffer += "<input type='hidden' value='" + escapeHtml(value) + "' name='" + name + "'>";
			return buffer;
		}
		String buffer = "<input class='inputNumeric' name='" + name + "' value='" + escapeHtml(value) + "'" + (size > 0 ? " maxLength='" + size + "'" : "") + " size='35'" + (isReadonly ? " readonly" : "") + ">";
		String buffer2 = "numericFields[numericFields.length]='" + name + "'" + "\n";
		buffer2 += "numericLabels[numericLabels.length]='" + DhtmlUtil.escapeJs(label) + "'" + "\n";
		buffer += DhtmlUtil.printJs(buffer2);
		return buffer;
	}
	
	/**
	 * Before rendering, the value is normalised. A non-empty value on a non-nullable field, or an
	 * empty one, goes through DateUtil.parseDate2 with the defaultDateFormat message. Null becomes
	 * "", and an empty nullable value stays empty.
	 */
	public String getCalendar(String name, String value, int size, boolean nullable, boolean isKey, boolean isReadonly) {
		boolean reformat = false;
		if(value != null && !value.equals("") && !nullable){
			value = DateUtil.parseDate2(value, DhtmlUtil.getMessage("defaultDateFormat"));
		}
		else if(value == null){
			value = "";
		}
		else if(value.equals("") && !nullable){
			value = DateUtil.parseDate2(value, DhtmlUtil.getMessage("defaultDateFormat"));
		}
		if (isKey && !value.equals("")) {
			String buffer = "<span class='value'>"+escapeHtml(value)+"</span>";
			buffer += "<input type='hidden' value='" + escapeHtml(value) + "' name='" + name + "'>";
			return buffer;
		}
		// Conversion happens only when a formDatePreferedFormat preference exists and differs from
		// the default. For example, a preference equal to the default leaves the value untouched.
		if (getPreference("formDatePreferedFormat") != null && !DhtmlUtil.getMessage("defaultDateFormat").equals(getPreference("formDatePreferedFormat")))
			reformat = true;
		if (reformat) 
			value =  DateUtil.parse(value, DhtmlUtil.getMessage("defaultDateFormat"), getPreference("formDatePreferedFormat"));
		// The text box is always readonly, so a date can only be entered through the popup
		// calendar.
		String buffer = "<input class='inputForm' name='" + name + "' value='" + escapeHtml(value) + "' type='text' readonly>";
		if (! isReadonly) {
			buffer += "&nbsp;<a href='javascript:" + name + ".popup();'><img src='" + DhtmlUtil.getMessage("imgPath") + "/calendar.gif' border='0' alt='Haga click aquí para insertar la fecha'></a>";
			// name becomes a global JavaScript variable used by the popup link above, so it must
			// be a valid identifier, and the page form must be named myForm.
			String buffer2 = "var " + name + " = new calendar2(document.forms['myForm'].elements['" + name + "'])" + "\n";
			buffer2 += name + ".year_scroll = true" + "\n";
			buffer2 += name + ".time_comp = true" + "\n";
			buffer += DhtmlUtil.printJs(buffer2);
		}
		return buffer;
	}
	
	/**
	 * A null, empty or "null" value is treated as false. A key field shows Si or No plus a hidden
	 * upper-cased value. Otherwise TRUE and FALSE radios call the page's change(name, flag)
	 * function.
	 */
	public String getBoolean(String label, String name, String value, boolean isKey, boolean isNullable) {
		if (value == null || value.equals("") || value.equals("null"))
			value = "false";
		String buffer = "";
		if (isKey) {
			if (value.toUpperCase().equals("TRUE"))
				buffer = "<span class='value'>Si</span>";
			else
				buffer = "<span class='value'>No</span>";
			
			buffer += "<input type='hidden' value='" + escapeHtml(value.toUpperCase()) + "' name='" + name + "'>";
		} else {
			buffer += "<input name='" + name + "' class='checkWhite' type='radio' value='TRUE' " + (value.toUpperCase().equals("TRUE") ? "checked" : "") + " onClick='change(" + "\"" + name + "\"" + ", true)'> Si";
			// FALSE is checked when the value is FALSE, or when the field is not nullable and the
			// value is not TRUE. For example, "maybe" checks FALSE on a non-nullable field and
			// neither radio on a nullable one.
			buffer += " <input name='" + name + "' class='checkWhite' type='radio' value='FALSE' " + ((value.toUpperCase().equals("FALSE") || !isNullable) && !value.toUpperCase().equals("TRUE") ? "checked" : "") + "  onClick='change(" + "\"" + name + "\"" + ", false)'> No";
			if (!isNullable) {
				String buffer2 = "notNullFields[notNullFields.length]='" + name + "'" + "\n";
				buffer2 += "notNullLabels[notNullLabels.length]='" + DhtmlUtil.escapeJs(label) + "'" + "\n";
				buffer += DhtmlUtil.printJs(buffer2);
			}
		}
		return buffer;
	}
	
	/**
	 * Same key rule as getInput; otherwise an 8x45 textarea with no length limit and no validation
	 * registration.
	 */
	public String getText(String name, String value, boolean isKey) {
		String buffer = "";
		if (!value.equals("") && isKey) {
			buffer = "<span class='value'>"+escapeHtml(value)+"</span>";
			buffer += "<input type='hidden' value='" + escapeHtml(value) + "' name='" + name + "'>";
			return buffer;
		}
		buffer = "<textarea name='" + name + "' rows='8' cols='45'>" + escapeHtml(value) + "</textarea>";
		return buffer;
	}
	
	/**
	 * Table-cell variant that always registers the field as numeric and takes no key, size or
	 * readonly options.
	 */
	public String getNumericInput(String label, String name, String value) {
		String buffer = "<input class='inputNumeric' name='" + name + "' value='" + escapeHtml(value) + "'>";
		String buffer2 = "numericFields[numericFields.length]='" + name + "'" + "\n";
		buffer2 += "numericLabels[numericLabels.length]='" + DhtmlUtil.escapeJs(label) + "'" + "\n";
		buffer += DhtmlUtil.printJs(buffer2);
		buffer = "<td>" + buffer + "</td>";
		return buffer;
	}
	
	
	/**
	 * Table-cell input with maxLength only for a positive size. It registers the field with no
	 * validation arrays.
	 */
	public String getInput(String name, String value, int size) {
		String buffer = "<td><input class='inputForm' name='" + name + "' value='" + escapeHtml(value) + "'" + (size > 0 ? " maxLength='" + size + "'" : "") + " size='35'></td>";
		buffer += DhtmlUtil.printJs("\n");
		return buffer;
	}
	
	/**
	 * Table-cell input with no length limit or script.
	 */
	public String getInput(String name, String value) {
		String buffer = "<td><input class='inputForm' name='" + name + "' value='" + escapeHtml(value) + "'></td>";
		return buffer;
	}
	
	/**
	 * Always editable and not wrapped in a cell. A non-empty value is kept as given, while a null
	 * or empty value is passed to DateUtil.parseDate2 with the default format.
	 */
	public String getCalendar(String name, String value) {
		boolean reformat = false;
		if(value != null && !value.equals("")){
			if(value == null){
				value = "";
			}
		}
		else {
			value = DateUtil.parseDate2(value, DhtmlUtil.getMessage("defaultDateFormat"));
		}
		if (getPreference("formDatePreferedFormat") != null && !DhtmlUtil.getMessage("defaultDateFormat").equals(getPreference("formDatePreferedFormat")))
			reformat = true;
		if (reformat) 
			value =  DateUtil.parse(value, DhtmlUtil.getMessage("defaultDateFormat"), getPreference("formDatePreferedFormat"));
		String buffer = "<input class='inputForm' name='" + name + "' value='" + escapeHtml(value) + "' type='text' readonly>";
		buffer += "&nbsp;<a href='javascript:" + name + ".popup();'><img src='" + DhtmlUtil.getMessage("imgPath") + "/calendar.gif' border='0' alt='Haga click aquí para insertar la fecha'></a>";
		String buffer2 = "var " + name + " = new calendar2(document.forms['myForm'].elements['" + name + "'])" + "\n";
		buffer2 += name + ".year_scroll = true" + "\n";
		buffer2 += name + ".time_comp = true" + "\n";
		buffer += DhtmlUtil.printJs(buffer2);
		return buffer;
	}
	
	/**
	 * Table-cell radio pair. FALSE is checked only for a case-insensitive FALSE, so an
	 * unrecognised value checks neither radio.
	 */
	public String getBoolean(String name, String value) {
		if (value == null || value.equals("") || value.equals("null"))
			value = "false";
		String buffer = "";
		buffer += "<td><input name='" + name + "' class='checkWhite' type='radio' value='TRUE' " + (value.toUpperCase().equals("TRUE") ? "checked" : "") + " onClick='change(" + "\"" + name + "\"" + ", true)'> Si";
		buffer += " <input name='" + name + "' class='checkWhite' type='radio' value='FALSE' " + (value.toUpperCase().equals("FALSE") && !value.toUpperCase().equals("TRUE") ? "checked" : "") + "  onClick='change(" + "\"" + name + "\"" + ", false)'> No</td>";
		return buffer;
	}
	
	/**
	 * One option per key, using the key as the value and String.valueOf of the mapped object as
	 * the text. Keys must be Strings, or the cast throws. Order follows the Hashtable enumeration,
	 * and no option is preselected.
	 */
	public String getList(String name, Hashtable options) {
		StringBuffer bf = new StringBuffer();
		Enumeration e = options.keys();
		bf.append("<select class='inputForm' name='" + name + "'>");
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			bf.append("<option value='"+escapeHtml(key)+"'>" + escapeHtml(String.valueOf(options.get(key))) + "</option>");
		}
		bf.append("</select>");
		return bf.toString();
	}
	
	/**
	 * Same as the Hashtable version, but in HashMap iteration order.
	 */
	public String getList(String name, HashMap options) {
		StringBuffer bf = new StringBuffer();
		Iterator e = options.keySet().iterator();
		bf.append("<select class='inputForm' name='" + name + "'>");
		while (e.hasNext()) {
			String key = (String)e.next();
			bf.append("<option value='"+escapeHtml(key)+"'>" + escapeHtml(String.valueOf(options.get(key))) + "</option>");
		}
		bf.append("</select>");
		return bf.toString();
	}
	
	public String getList(String name,String key ,String value, Hashtable options, String initValue) {
		StringBuffer bf = new StringBuffer();
		Enumeration e = options.elements();
		bf.append("<select class='inputForm' name='" + name + "'>");
		bf.append("<option value='*'>Todos</option>");
		while (e.hasMoreElements()) {
			Hashtable option = (Hashtable)e.nextElement();
			bf.append("<option value='"+escapeHtml(String.valueOf(option.get(value)))+"' "+(option.get(value).equals(initValue)? " selected":"")+">" + escapeHtml(String.valueOf(option.get(key))) + "</option>");
		}
		bf.append("</select>");
		return bf.toString();
	}

	public Hashtable getPreferences() {
		return preferences;
	}

	public void setPreferences(Hashtable preferences) {
		this.preferences = preferences;
	}
	
	/**
	 * Entries must be Preference objects; an absent key gives null.
	 */
	public String getPreference(String key) {
		if (preferences.get(key) != null)
			return ((Preference) preferences.get(key)).getValue();
		else
			return null;
	}
	
	/**
	 * Replaces &, <, >, double quote and single quote with entities. For example, a<b & 'c'
	 * becomes a&lt;b &amp; &#39;c&#39;. Null returns null, which concatenation renders as "null".
	 */
	protected static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
