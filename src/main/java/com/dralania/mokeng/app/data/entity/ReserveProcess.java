package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * One step of a presale product's process (预售流程): its date text and description.
 */
public class ReserveProcess implements Serializable {
    private String date;
    private String describe;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
