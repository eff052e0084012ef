/*
 * Serializable node of a menu tree. It holds ints for its id, its menu and its parent, and strings
 * for icon, option text and url. A Hashtable of child options lets options nest to any depth.
 */
package com.framework.dao.objects;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Opcion de un menu; las opciones hijas se guardan en childOptions
 */

public class MenuOption implements Serializable {
	private int id;
	private int menu;
	private int parent;
	private String icon;
	private String option;
	private String url;
	/**
	 * Starts empty and is replaced, not merged, by setChildOptions. The raw Hashtable fixes no key
	 * or value type.
	 */
	private Hashtable childOptions = new Hashtable();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMenu() {
		return menu;
	}

	public void setMenu(int menu) {
		this.menu = menu;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Hashtable getChildOptions() {
		return childOptions;
	}

	public void setChildOptions(Hashtable childOptions) {
		this.childOptions = childOptions;
	}
}
