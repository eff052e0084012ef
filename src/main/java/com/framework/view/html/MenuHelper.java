/*
 * Renders all menus of a module as a Spry accordion. The constructor runs init, and getMenuHtml
 * wraps one panel per Menu in layout divs, then appends a script that builds Spry.Widget.Accordion
 * on Home-Accordion with a fixed panel height of 240. The finished markup is cached in loadedMenus
 * under the module name.
 */
package com.framework.view.html;

import com.framework.dao.objects.Menu;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Esta es la clase que proporciona los métodos para la construcción de menú
 * 
 */
public class MenuHelper extends HtmlMenu {

	public MenuHelper(HttpServletRequest request,String moduleName) throws Exception {
		init(request, moduleName);
	}

	/**
	 * Este método se utilizar para imprimir las opciones del menú
	 */
	public String getMenuHtml() {

		// Returns three different results: an empty string when no menus were loaded, the cached
		// markup on a repeat call, and null when the module has no menus, so callers must handle
		// both "" and null.
		if (currentMenu == null)
			return "";
		if(loadedMenus.get(moduleName) != null)
			return ((StringBuffer)loadedMenus.get(moduleName)).toString();
		if (currentMenu.size() == 0)
			return null;

		Enumeration e = currentMenu.elements();

		StringBuffer buffer = new StringBuffer();

		buffer.append("<div id='layoutLogic' class='home' style='position:absolute; left:-20px; top:-40px;'>");
		buffer.append("<div id='contentLayout' class='clear-after'>");
		buffer.append("<div id='contentBody'><div class='columns-2-AB-A;' ><h2>Mi menù</h2>");
		buffer.append("<div class='Accordion' id='Home-Accordion' tabindex='0'>");

		while (e.hasMoreElements()) {

			Menu menu = (Menu) e.nextElement();
			buffer.append(getMenuPanel(menu) + "\n");
			
		}

		buffer.append("</div></div></div></div></div>");

		buffer.append("<script language='JavaScript' type='text/javascript'>\n");

		buffer
				.append("var homeAccordion = new Spry.Widget.Accordion('Home-Accordion', { fixedPanelHeight: 240 });\n");

		buffer.append("</script>\n");
		
		// The cache lives in this instance, so it only helps repeated calls on the same object.
		loadedMenus.put(moduleName,buffer);
		
		return buffer.toString();

	}
	
	/**
	 * The panel id is built from the menu id. A menu with no options gets a notice instead of
	 * links, and both paths close the ul and the three divs opened above.
	 */
	public StringBuffer getMenuPanel(Menu menu) {
		StringBuffer results = new StringBuffer();
		results.append("<div id='"+menu.getId()+"-Accordion' class='AccordionPanel'>");
		results.append("<h3 class='AccordionPanelTab'>"+menu.getName().trim()+"</h3>");
		results.append("<div class='AccordionPanelContent'><div class='columns-2-AB-A'><ul class='link-list'>");
		if (menu.getOptions().size() == 0) {
			results.append("<span class='Estilo1'>No se han encontrado items para este menu</span>\n");
			results.append("</ul></div></div></div>");
			return results;
		}
		results.append(getOptions(menu));
		results.append("</ul></div></div></div>");
		return results;
	}

}
