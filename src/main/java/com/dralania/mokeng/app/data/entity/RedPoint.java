package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * Red dot of the tab at index type; isPoint 1 shows it.
 */
public class RedPoint implements Serializable {
    private int type;
    private int isPoint;

    public RedPoint() {
    }

    public RedPoint(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(int isPoint) {
        this.isPoint = isPoint;
    }
}
