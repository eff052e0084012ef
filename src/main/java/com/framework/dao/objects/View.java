/*
 * Base description that Form and Report extend: an id, a database name, a display name, and tables
 * of links, preferences, options and actions. None of the tables is created here, so each stays
 * null until its setter runs. Preferences are stored as given but read back through the Preference
 * interface.
 */
package com.framework.dao.objects;

import java.util.Hashtable;

/**
 * Objeto que se utilizara para mapear las instancias dentro de esta aplicacion
 */

public class View {
    private String id;
    private Hashtable links;
    private Hashtable preferences;
    private Hashtable options;
    private Hashtable actions;
    private String dbName;
    private String displayName;

    public View() {
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPreferences(Hashtable preferences) {
        this.preferences = preferences;
    }

    public Hashtable getActions() {
        return actions;
    }

    public void setActions(Hashtable actions) {
        this.actions = actions;
    }

    public Hashtable getOptions() {
        return options;
    }

    public void setOptions(Hashtable options) {
        this.options = options;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Requires setPreferences first, otherwise preferences is null. The stored object must
     * implement Preference; its getValue result is returned, or null when the key is absent.
     */
    public Object getPreference(String key) {
        if (preferences.get(key) != null)
            return ((Preference) preferences.get(key)).getValue();
        else
            return null;
    }

    /**
     * Stores the value as given, and getPreference later casts it to Preference. A value of
     * another type stored here makes that read throw ClassCastException.
     */
    public void setPreference(String key, Object value) {
        preferences.put(key, value);
    }

    public Hashtable getPreferences() {
        return preferences;
    }

    public Hashtable getLinks() {
        return links;
    }

    public void setLinks(Hashtable links) {
        this.links = links;
    }
}
