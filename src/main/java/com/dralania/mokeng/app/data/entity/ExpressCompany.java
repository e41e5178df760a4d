package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * key is the company code, name its display name.
 */
public class ExpressCompany implements Serializable {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
