/*
 * Serializable record of one order line: product name and cover, sku text, order code, rate,
 * counts, several money amounts and a selection flag. Fields are read and written only through
 * accessors, and pName and isSelect each have two getter spellings that read the same field.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class TransferInfo implements Serializable {
    private String id;
    private String pName;
    private String coverPic;
    private String skuProperties;
    private String orderCode;
    /**
     * The rate is a String, so it is held as text and must be parsed before any arithmetic.
     */
    private String transRate;
    private int buyCounts;
    private int reserveCard;
    /**
     * The four money fields are boxed Doubles and are null when not set.
     */
    private Double orderMoney;
    private Double reserveMoney;
    private Double supplementMoney;
    private Double aheadMoney;
    /**
     * Defaults to false; isSelect and getSelect both read it and setSelect is its only writer.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getpName and getPName return the same field, and setpName and setPName both write it, so a
     * value set through either spelling is seen by both getters.
     */
    public String getpName() {
        return pName;
    }

    public String getPName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getTransRate() {
        return transRate;
    }

    public void setTransRate(String transRate) {
        this.transRate = transRate;
    }

    public int getBuyCounts() {
        return buyCounts;
    }

    public void setBuyCounts(int buyCounts) {
        this.buyCounts = buyCounts;
    }

    public int getReserveCard() {
        return reserveCard;
    }

    public void setReserveCard(int reserveCard) {
        this.reserveCard = reserveCard;
    }

    public Double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(Double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public Double getReserveMoney() {
        return reserveMoney;
    }

    public void setReserveMoney(Double reserveMoney) {
        this.reserveMoney = reserveMoney;
    }

    public Double getSupplementMoney() {
        return supplementMoney;
    }

    public void setSupplementMoney(Double supplementMoney) {
        this.supplementMoney = supplementMoney;
    }

    public Double getAheadMoney() {
        return aheadMoney;
    }

    public void setAheadMoney(Double aheadMoney) {
        this.aheadMoney = aheadMoney;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean getSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
