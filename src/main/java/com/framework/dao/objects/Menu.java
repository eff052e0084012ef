/*
 * Serializable holder of a menu: an int id, a module and a name, and a raw Hashtable of options.
 */
package com.framework.dao.objects;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Menu de un modulo con sus opciones
 */

public class Menu implements Serializable {
	private int id;
	private String module;
	private String name;
	/**
	 * Created empty, so getOptions is non-null until setOptions replaces the reference. The raw
	 * type fixes no key or value type.
	 */
	private Hashtable options = new Hashtable();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Hashtable getOptions() {
		return options;
	}

	public void setOptions(Hashtable options) {
		this.options = options;
	}
}
