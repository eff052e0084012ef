/*
 * Holds a form's settings on top of the View fields. These are request and initial parameter
 * tables, an ordering string, a filter string, a sequence name, a table lookup, field labels and
 * three field sets. The three field sets and the labels start empty, so callers can add to them
 * straight away. params, initParams and tables stay null until their setters run.
 */
package com.framework.dao.objects;

import java.util.Hashtable;

/**
 * Objeto que se utilizara para mapear las instancias dentro de esta aplicacion
 */

public class Form extends View {
    private Hashtable params;
    private Hashtable initParams;
    private String order;
    /**
     * Hidden, read-only and ignored field tables begin empty, so their getters return null only if
     * a setter was given null.
     */
    private Hashtable hiddenFields = new Hashtable();
    private Hashtable readonlyFields = new Hashtable();
    private Hashtable ignoredFields = new Hashtable();
    private String where;
    private String sequence;
    private Hashtable tables;
    private Hashtable formLabels = new Hashtable();

    public Form() {
    }

    /**
     * Hashtable rejects a null name or label with a NullPointerException, and a repeated name
     * replaces the earlier label.
     */
    public void addLabel(String name, String label) {
        formLabels.put(name, label);
    }

    /**
     * Returns null for a name that was never added.
     */
    public String getLabel(String name) {
        return (String) formLabels.get(name);
    }

	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
    
    public Hashtable getParams() {
		return params;
	}

	public void setParams(Hashtable params) {
		this.params = params;
	}

	public Hashtable getTables() {
		return tables;
	}

	public void setTables(Hashtable tables) {
		this.tables = tables;
	}

	public Hashtable getInitParams() {
        return initParams;
    }

    public void setInitParams(Hashtable initParams) {
        this.initParams = initParams;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public Hashtable getHiddenFields() {
        return hiddenFields;
    }

    public void setHiddenFields(Hashtable hiddenFields) {
        this.hiddenFields = hiddenFields;
    }

    public Hashtable getReadonlyFields() {
        return readonlyFields;
    }

    public void setReadonlyFields(Hashtable readonlyFields) {
        this.readonlyFields = readonlyFields;
    }

    public Hashtable getIgnoredFields() {
        return ignoredFields;
    }

    public void setIgnoredFields(Hashtable ignoredFields) {
        this.ignoredFields = ignoredFields;
    }


}
