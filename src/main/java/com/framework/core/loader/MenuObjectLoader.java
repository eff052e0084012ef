/*
 * Loads the menus linked to a module and builds each menu's option tree from the system database.
 * menusHash maps a module name to a Hashtable of that module's menus, keyed by menu id as a
 * string. Each menu's options map holds only top-level options, and nested options hang from their
 * parent's child options.
 */
package com.framework.core.loader;

import com.framework.dao.objects.Menu;
import com.framework.dao.objects.MenuOption;
import com.framework.data.DatabaseInstanceInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

public class MenuObjectLoader {

	DatabaseInstanceInterface systemDb = null;
	/**
	 * Module name to a Hashtable of menu id string to Menu.
	 */
	public Hashtable menusHash = new Hashtable();

	public MenuObjectLoader(DatabaseInstanceInterface db) {
		this.systemDb = db;
	}

	public void getObjects(String module) throws Exception {
		getMenus(module);
	}

	public void getMenus(String module) throws Exception {
		// The unqualified "module" column belongs to module_menus.
		String stQuery = "select  menus.* from module_menus, menus where module=? and menus.id=module_menus.menu";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(stQuery);
		ps.setString(1, module);
		ResultSet rs = ps.executeQuery();
		Hashtable menus = new Hashtable();
		while (rs.next()) {
			Menu menu = new Menu();
			menu.setId(rs.getInt("id"));
			menu.setModule(module);
			menu.setName(rs.getString("name"));
			menu.setOptions(getMenuOptions(rs.getInt("id")));
			// The int id becomes a string key, so menu 7 is stored under "7".
			menus.put(String.valueOf(menu.getId()), menu);
		}
		rs.close();
		systemDb.getConnection().close();
		// Loading the same module again replaces its earlier map of menus.
		menusHash.put(module, menus);
	}

	public Hashtable getMenuOptions(int menuId) throws Exception {
		Hashtable options = new Hashtable();
		// Every option is kept by id, and the children are joined to their parents once all are
		// read, so an option of any level finds its parent.
		Hashtable all = new Hashtable();
		Vector children = new Vector();
		// Rows are sorted by parent and then by option id.
		String stQuery = "select options.* from menu_options, options where menu=? and  menu_options.option=options.id order by options.parent asc, menu_options.option asc";
		PreparedStatement ps = systemDb.getConnection().prepareStatement(stQuery);
		ps.setInt(1, menuId);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			MenuOption option = new MenuOption();
			option.setId(rs.getInt("id"));
			option.setMenu(menuId);
			option.setParent(rs.getInt("parent"));
			option.setIcon(rs.getString("icon"));
			option.setOption(rs.getString("option"));
			option.setUrl(rs.getString("url"));
			all.put(String.valueOf(option.getId()), option);
			// A parent of 0 marks a top-level option. ResultSet.getInt also returns 0 for SQL
			// NULL, so a null parent is treated as top-level too.
			if(option.getParent() == 0){
				options.put(String.valueOf(option.getId()), option);
			} else {
				children.add(option);
			}
		}
		rs.close();
		for (int i = 0; i < children.size(); i++) {
			MenuOption option = (MenuOption) children.get(i);
			// A child whose parent id is not among this menu's options finds no parent and ends up
			// in no map.
			MenuOption parent = (MenuOption) all.get(String.valueOf(option.getParent()));
			if(parent != null){
				// Children are keyed by their option text, not by id, so two siblings with the
				// same text keep only the last one.
				parent.getChildOptions().put(option.getOption(), option);
			}
		}
		return options;
	}

	public Hashtable getMenusHash() {
		return menusHash;
	}

	public void setMenusHash(Hashtable menusHash) {
		this.menusHash = menusHash;
	}

	public DatabaseInstanceInterface getSystemDb() {
		return systemDb;
	}

	public void setSystemDb(DatabaseInstanceInterface systemDb) {
		this.systemDb = systemDb;
	}
}
