/*
 * Carries one sale entry as a Serializable bean: id, name, price, day and month as text, two
 * avatar URLs, studio and user ids, an int count and two boolean flags. Every value is stored and
 * returned exactly as given, and nothing is parsed or checked, so day, month and price stay
 * strings. Callers that need numbers or dates must convert them.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class CalendarSaleData implements Serializable {
    private String id;
    private String name;
    private String price;
    private String day;
    private String month;
    private String avatar;
    private String userAvatar;
    private String studioId;
    private String userId;
    /**
     * collNum is a primitive int, so an entry built without it reads 0 rather than null.
     */
    private int collNum;
    /**
     * isFirstFlag and isLastFlag start false; each is read through two getters, isX and getX, that
     * return the same field, and is written by one setter.
     */
    private boolean isFirstFlag;
    private boolean isLastFlag;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getStudioId() {
        return studioId;
    }

    public void setStudioId(String studioId) {
        this.studioId = studioId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCollNum() {
        return collNum;
    }

    public void setCollNum(int collNum) {
        this.collNum = collNum;
    }

    public boolean isFirstFlag() {
        return isFirstFlag;
    }

    /**
     * Returns the same field as isFirstFlag(), so both names always agree; the same holds for
     * getLastFlag() and isLastFlag().
     */
    public boolean getFirstFlag() {
        return isFirstFlag;
    }

    public void setFirstFlag(boolean isFirstFlag) {
        this.isFirstFlag = isFirstFlag;
    }

    public boolean isLastFlag() {
        return isLastFlag;
    }

    public boolean getLastFlag() {
        return isLastFlag;
    }

    public void setLastFlag(boolean isLastFlag) {
        this.isLastFlag = isLastFlag;
    }
}
