/*
 * Serializable bean that links a form name and an init parameter name to a string value; all three
 * start null.
 */
package com.framework.dao.objects;

import java.io.Serializable;

public class FormInitParam implements Serializable{
    private String initParam;
    private String form;
    private String value;

    public FormInitParam() {
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getInitParam() {
        return initParam;
    }

    public void setInitParam(String initParam) {
        this.initParam = initParam;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
