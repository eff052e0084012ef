/*
 * Extends View with a query string and two lookup tables, parameters and dimensions, which both
 * start empty. Parameter entries are read back as ReportParameters.
 */
package com.framework.dao.objects;

import java.util.Hashtable;

/**
 * Objeto que se utilizara para mapear los reportes dentro del framework
 */

public class Report extends View {
    private String query;
    private Hashtable parameters = new Hashtable();
    public Hashtable dimensions = new Hashtable();


    public Report() {
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Hashtable getParameters() {
        return parameters;
    }

    public void setParameters(Hashtable parameters) {
        this.parameters = parameters;
    }

    /**
     * Casts the stored value to ReportParameters, so any other type stored under the key throws
     * ClassCastException; a missing key gives null.
     */
    public Object getParameter(String key) {
        if (parameters.get(key) != null)
            return (ReportParameters) parameters.get(key);
        else
            return null;
    }

    public Hashtable getDimensions() {
        return dimensions;
    }

    public void setDimensions(Hashtable dimensions) {
        this.dimensions = dimensions;
    }
}
