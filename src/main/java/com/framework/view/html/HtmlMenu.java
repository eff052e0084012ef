/*
 * Loads a module's menus through a Loader cached in the session, and renders a menu's options as
 * list items that open in the bodyPart frame. init must run before currentMenu or moduleName are
 * used. loadedMenus is a per-instance cache for subclasses.
 */
package com.framework.view.html;

import com.framework.core.Loader;
import com.framework.dao.objects.Menu;
import com.framework.dao.objects.MenuOption;
import com.framework.util.DhtmlUtil;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class HtmlMenu {
	
	HttpServletRequest request;
	
	Hashtable currentMenu = new Hashtable();
	
	String moduleName;
	
	Hashtable loadedMenus = new Hashtable();
	
	/**
	 * Reuses the session loader, or obtains one from Loader.getRef. It loads the module only if it
	 * is not yet loaded, then stores the loader back in the session so later requests skip the
	 * load.
	 */
	public void init(HttpServletRequest request, String moduleName ) throws Exception {
		this.request = request;
		
		Loader loader = (Loader)request.getSession().getAttribute("loader");
		if(loader == null)
			loader = Loader.getRef(request);
		
		
		if(loader.getModulesLoaded().get(moduleName) == null){
			loader.loadModulebyName(moduleName);
			request.getSession().setAttribute("loader", loader);
		}
		currentMenu = loader.getMenusByModule(moduleName);
		this.moduleName = moduleName;
	}
	
	public StringBuffer getOptions(Menu menu) {
		StringBuffer buffer = new StringBuffer();

		Enumeration e = menu.getOptions().keys();
		while (e.hasMoreElements()) {
			MenuOption option = (MenuOption)menu.getOptions().get(e.nextElement());
			String url = option.getUrl();
			if (url == null)
				url = "";
			buffer.append("<li><a target='bodyPart' href='" + (url.startsWith("http://") ? url : DhtmlUtil.getMessage("frameworkUrl") + url)+ "'>" + (option.getOption() != null ? option.getOption().trim() : "") + "</a></li>");
		}
		return buffer;
	}
}
