package com.framework.dao.objects;

/**
 * Objeto que se utilizara para mapear las preferencias dentro de esta aplicacion
 */

public interface Preference {

    abstract String getPreference();

    abstract void setPreference(String preference);

    abstract String getValue();

    abstract void setValue(String value);

}
