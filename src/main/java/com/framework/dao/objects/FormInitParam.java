package com.framework.dao.objects;

import java.io.Serializable;

public class FormInitParam implements Serializable{
    private String initParam;
    private String form;
    private String value;

    public FormInitParam() {
    }

    public String getForms() {
        return form;
    }

    public void setForms(String forms) {
        this.form = forms;
    }

    public String getInitParams() {
        return initParam;
    }

    public void setInitParams(String initParams) {
        this.initParam = initParams;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
