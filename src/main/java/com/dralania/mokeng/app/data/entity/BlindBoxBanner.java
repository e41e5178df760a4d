/*
 * Holds one banner image with its stock count and a boolean selection flag, as a plain
 * Serializable bean.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class BlindBoxBanner implements Serializable {
    private String imgUrl;
    private int stock;
    private boolean isSelect;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * getSelect duplicates isSelect(): both read the same field, which setSelect writes and which
     * starts false.
     */
    public boolean getSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
