/*
 * Describes one reservation entry. It holds ids for the entry, the reservation and the prototype,
 * a product name and cover, SKU text, state both as a code and as display text, a luck rate, a
 * rank and a price. Getters and setters only store and return fields, with no parsing or checks.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class ReserveInfo implements Serializable {
    /**
     * id and reserveId are two separate Strings, and neither is derived from the other.
     */
    private String id;
    private String reserveId;
    private String protoId;
    private String name;
    private String coverPic;
    private String shopSku;
    /**
     * stateText is set apart from state, so nothing keeps the text matching the code.
     */
    private String stateText;
    /**
     * luckRate and rankNum are Strings, so they keep whatever format they were given and must be
     * parsed before any numeric use.
     */
    private String luckRate;
    private String rankNum;
    /**
     * presentPrice is a Double, so it is null until set and needs a null check before unboxing.
     */
    private Double presentPrice;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public String getProtoId() {
        return protoId;
    }

    public void setProtoId(String protoId) {
        this.protoId = protoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getShopSku() {
        return shopSku;
    }

    public void setShopSku(String shopSku) {
        this.shopSku = shopSku;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getLuckRate() {
        return luckRate;
    }

    public void setLuckRate(String luckRate) {
        this.luckRate = luckRate;
    }

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public Double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
