/*
 * Serializable holder of an image URL and an int isGet value; isGet reads 0 and imgUrl null until
 * set.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class BlindBoxExist implements Serializable {
    private String imgUrl;
    private int isGet;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsGet() {
        return isGet;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }
}
