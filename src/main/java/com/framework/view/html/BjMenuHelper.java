/*
 * Builds the HTML and JavaScript for the menus of one module, using the loader kept in the
 * session. The constructor runs init, which finds or creates the loader, loads the module if
 * needed and keeps that module's menu table. getMenuHtml renders each menu through getMenuPanel,
 * which calls getOptionsJavascript to fill a script array that the page's init function turns into
 * a tree. The rendered markup is cached per module name for the life of this instance.
 */
package com.framework.view.html;

import com.framework.core.Loader;
import com.framework.dao.objects.Menu;
import com.framework.dao.objects.MenuOption;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class BjMenuHelper {


	HttpServletRequest request;
	/**
	 * Menu table for the current module as returned by the loader; getMenuHtml renders nothing
	 * when it is null.
	 */
	Hashtable currentMenu = new Hashtable();
	String moduleName;
	/**
	 * Cache of rendered markup, a StringBuffer keyed by module name, held only by this instance.
	 */
	Hashtable loadedMenus = new Hashtable();

	public BjMenuHelper(HttpServletRequest request, String moduleName) throws Exception {
		init(request, moduleName);
	}
	
	public void init(HttpServletRequest request, String moduleName) throws Exception {
		this.request = request;
		// The session loader is reused when present; otherwise Loader.getRef supplies one.
		Loader loader = (Loader)request.getSession().getAttribute("loader");
		
		if (loader == null) {
			loader = Loader.getRef(request);
		}
		// The module is loaded only once per loader, and the loader is written back to the session
		// only in this branch.
		if (loader.getModulesLoaded().get(moduleName) == null) {
			loader.loadModulebyName(moduleName);
			request.getSession().setAttribute("loader", loader);
		}
		currentMenu = loader.getMenusByModule(moduleName);
		this.moduleName = moduleName;
	}
	
	public String getMenuHtml() {
		if (currentMenu == null) {
			return "";
		}
		
		// The cache is keyed by moduleName alone, so calling init again with the same module
		// returns the earlier markup without reading the new currentMenu.
		if (loadedMenus.get(moduleName) != null) {
			return ((StringBuffer)loadedMenus.get(moduleName)).toString();
		}
		
		// Hashtable enumeration order is not insertion order, so menus may appear in any order.
		Enumeration e = currentMenu.elements();
		Menu menu;
		StringBuffer buffer = new StringBuffer();
		while(e.hasMoreElements()) {
			menu = (Menu)e.nextElement();
			buffer.append("<script type='text/javascript' language='javascript'>\n");
			buffer.append("var imgUrl= '"+request.getContextPath()+"/images/win98/';"+"\n");
			buffer.append("var urlBase= '"+request.getContextPath()+"/'"+"\n");
			buffer.append("</script>\n");
			buffer.append(getMenuPanel(menu)+"\n");
		}
		loadedMenus.put(moduleName, buffer);
		
		return buffer.toString();
	}
		
	public StringBuffer getMenuPanel(Menu menu) {
		StringBuffer results = new StringBuffer();
		results.append("<table width='100%' border='0' cellpadding='0' cellspacing='0'><tr><td width='100%' height='19' valign='top'>");
		results.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' background='images/fondoSubpanel.gif' >");
		results.append("<tr><td width='100%' height='14' valign='middle'><div align='left'><span class='Estilo5'><img src='images/trans.gif' width='5' height='5'><img src='"+ request.getContextPath() + "/images/spacer.gif' width='1' height='1'><a href='javascript:openPanel("+ menu.getId() +")'>");
		results.append("<img src='images/arrowLeft.gif' width='11' height='11' border='0' id='arrowPanel"+ menu.getId() +"'></a><img src='images/trans.gif' width='5' height='5'><img src='"+ request.getContextPath() +"/images/spacer.gif' width='1' height='1'>" + menu.getName() + "</span></div></td>");
		results.append("<td width='20' valign='top'  id='submenu14'>&nbsp;</td></tr></table>");
		
		results.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' background='images/fondoSubpanel.gif'  style='display:none' id='panel"+ menu.getId() +"'>");
		results.append("<tr><td width='100%' height='14' valign='middle'  bgcolor='#FFFFFF'>\n");
		
		// A menu without options gets a message and closing tags but no script or tree div.
		if(menu.getOptions().size() == 0) {
			results.append("<span class='Estilo1'>No se han encontrado items para este menu</span>\n");
			results.append("</table></td></tr></table>");
			
			return results;
		}
		
		results.append(getOptionsJavascript(menu));
		results.append("<div class='divMenu' style='overflow:scroll;'>");
		results.append("<table width='206' border='0' cellpadding='0' cellspacing='0'>\n");
		results.append("<tr><td height='6' valign='top' class='td5'></td></tr>\n");
		results.append("<tr><td width='206' height='200' valign='top' class='td5'><div id='treeDiv"+menu.getId()+"'></div></td></tr>"+"\n");
		results.append("</table><script>\n");
		results.append("init(options" + menu.getId() + ", 'treeDiv"+menu.getId()+"')"+"\n");
		results.append("</script>\n");
		results.append("</div>");
		results.append("</td></tr></table>\n");
		results.append("</table></td></tr></table>");
		
		return results;
	}
	
	public StringBuffer getOptionsJavascript (Menu menu) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<script type='text/javascript' language='javascript'>\n");
		buffer.append("var imgUrl= '"+request.getContextPath()+"/images/win98/'"+"\n");
		buffer.append("var urlBase= '"+request.getContextPath()+"/'"+"\n");
		buffer.append("var idForm = new Array()"+"\n");
		buffer.append("var options" + menu.getId() + " = new Array()"+"\n");
		buffer.append("idForm[idForm.length] = 'cuentas'"+"\n");
		String parentName = "options" + menu.getId() + "[options" + menu.getId() + "";
		
		MenuOption option;
		Enumeration e = menu.getOptions().keys();
		
		while(e.hasMoreElements()) {
			buffer.append(parentName + ".length] = new Array();"+"\n");
			option = (MenuOption)menu.getOptions().get(e.nextElement());
			// The ".length-1]" suffix points at the slot just appended, so each option fills its
			// own entry, e.g. options7[options7.length-1].
			buffer.append(getOptionsJavascript(parentName + ".length-1]", option));
		}
		buffer.append("</script>\n");
		return buffer;
	}
	
	//JavaScript para mostrar opciones
	public StringBuffer getOptionsJavascript(String parentPrefix, MenuOption option) {
		// Recursive: each level emits its own fields, then a child array whose entries are filled
		// by calls on the children.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(parentPrefix + "['caption']          = '"+option.getOption()+"';"+"\n");
		buffer.append(parentPrefix + "['url']              = '';"+"\n");
		buffer.append(parentPrefix + "['target']           = 'bodyPart';"+"\n");
		buffer.append(parentPrefix + "['isOpen']           = false;"+"\n");
		// Options without an icon fall back to vacio.gif.
		buffer.append(parentPrefix + "['icon']  = urlBase+'/images/"+ (option.getIcon() != null?option.getIcon().trim():"vacio.gif") +"'"+"\n");

		if (option.getUrl() != null) {
			buffer.append(parentPrefix + "['onClickCaption'] = 'goUrl(" + "\"" + (option.getUrl().matches("https?://.*")?option.getUrl().trim():(request.getContextPath() + option.getUrl().trim())) + "\"" + ")'" + "\n");
		}
		
		if(option.getChildOptions() != null && option.getChildOptions().size() > 0) {
			int number=0;
			buffer.append(parentPrefix + "['children']         = new Array"+"\n");
			// parentPrefix now points at the children array, so the first child of a top option is
			// addressed as options7[options7.length-1]['children'][0].
			parentPrefix = parentPrefix + "['children']";
			Iterator it=option.getChildOptions().keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				
				MenuOption subOption = (MenuOption)option.getChildOptions().get(key);
				buffer.append(parentPrefix + "[" + number + "]= new Array" + "\n");				
				buffer.append(getOptionsJavascript(parentPrefix + "[" + number + "]", subOption));
				number++;
			}
		}
		
		return buffer;
	}
	
}
