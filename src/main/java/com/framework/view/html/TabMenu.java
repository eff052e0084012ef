/*
 * Renders a horizontal Spry menu bar from a vector of Hashtables, one per tab. Each tab links to
 * main.jsp with its name as moduleName, opens in the content frame, and passes its own id, tab
 * plus the name, to the page's changeTab function.
 */
package com.framework.view.html;

import com.framework.util.DhtmlUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TabMenu {

	/**
	 * Este método se utilizar  para poder imprimir el html de los tabs
	 */
	public String getMenuHtml(Vector tabs) {
		Enumeration e = tabs.elements();
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<ul id='MenuBar1' class='MenuBarHorizontal'>");
		
		while(e.hasMoreElements()){
			
			Hashtable menu = (Hashtable)e.nextElement();
			// Each tab table must hold String values under name and description; a missing key
			// throws NullPointerException on trim.
			String name = ((String)menu.get("name")).trim();
			
			buffer.append("<li><a id='tab"+name+"' onClick='changeTab(\"tab"+name+"\")' href='"+DhtmlUtil.getMessage("frameworkUrl")+"/main.jsp?moduleName="+name+"' target='content'>"+((String)menu.get("description")).trim()+"</a></li>");
		}
		
		buffer.append("</ul>");
		
		buffer.append("<script language='JavaScript' type='text/javascript'>\n");
		
		buffer.append("var MenuBar1 = new Spry.Widget.MenuBar('MenuBar1', {imgDown:'SpryAssets/SpryMenuBarDownHover.gif', imgRight:'SpryAssets/SpryMenuBarRightHover.gif'});\n");
		
		buffer.append("</script>\n");
		
		return buffer.toString();
	}
	
}
