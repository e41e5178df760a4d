/*
 * Holds one category's id and name, plus a select flag for marking it in a list. isSelect and
 * getSelect both return the same field.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class StudioCategory implements Serializable {
    private String id;
    private String name;
    /**
     * select is false until setSelect runs, and setting it here does not clear the flag on other
     * categories.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
