/*
 * Serializable wrapper of one label string; the empty constructor leaves it null, and the other
 * sets it at creation.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class LabelInfo implements Serializable {
    private String label;

    public LabelInfo() {
    }

    public LabelInfo(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
