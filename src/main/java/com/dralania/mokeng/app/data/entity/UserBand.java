/*
 * Serializable pair of ints with plain accessors; a default-constructed instance reads as type 0
 * with isBand 0.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * type 0 支付宝, 21 微信; isBand 1 when bound.
 */
public class UserBand implements Serializable {
    private int type;
    private int isBand;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsBand() {
        return isBand;
    }

    public void setIsBand(int isBand) {
        this.isBand = isBand;
    }
}
