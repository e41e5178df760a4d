/*
 * Serializable coupon entry: id, name, intro, an end time kept as text, an amount, an int canUse
 * code and a selected flag.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    private String id;
    private String couponName;
    private String intro;
    private String endTimeStr;
    /**
     * amount is a Double and stays null when absent; unboxing it then throws NullPointerException.
     */
    private Double amount;
    /**
     * canUse is an int, so a missing value reads 0.
     */
    private int canUse;
    /**
     * isSelected starts false and is read by both isSelected() and getSelected(), which always
     * return the same value.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getCanUse() {
        return canUse;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
