/*
 * Holds two strings, kfCodeImg and kfName, each null until its setter is called; there is no
 * constructor that takes arguments.
 */
package com.dralania.mokeng.app.data.entity;

public class KfInfo {

    private String kfCodeImg;
    private String kfName;

    public String getKfCodeImg() {
        return kfCodeImg;
    }

    public void setKfCodeImg(String kfCodeImg) {
        this.kfCodeImg = kfCodeImg;
    }

    public String getKfName() {
        return kfName;
    }

    public void setKfName(String kfName) {
        this.kfName = kfName;
    }
}
