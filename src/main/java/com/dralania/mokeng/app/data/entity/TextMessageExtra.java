/*
 * Serializable bag of values attached to a text message: identity and display strings, an action
 * with its param, order and reservation identifiers, and several price figures. Every member is a
 * plain getter or setter that stores or returns the field as given, with no validation, derivation
 * or cross-field rule. Callers therefore own keeping the order, reservation and price fields
 * consistent with one another.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class TextMessageExtra implements Serializable {
    private String id;
    private String name;
    private String img;
    private String content;
    private String buttonName;
    /**
     * Codes such as action, type and state are plain ints, so any that were never set read as 0;
     * this class defines no named constants for their values.
     */
    private int action;
    private String param;
    private int type;
    private int state;
    private String orderId;
    private String reserveId;
    private String skuId;
    private String shopSku;
    private String coverPic;
    private int expressType;
    /**
     * Unlike the other price fields this one is a String, so it is carried as text and any
     * arithmetic needs the caller to parse it first.
     */
    private String expressPrice;
    /**
     * The five price fields are boxed Doubles, so each is null when never set; unboxing one into a
     * double throws NullPointerException in that case.
     */
    private Double price;
    private Double reservePrice;
    private Double supplementPrice;
    private Double reserveAheadPrice;
    private Double reserveSuppPrice;
    /**
     * An int, so 0 when unset, unlike the nullable Double prices beside it.
     */
    private int reserveCard;
    /**
     * A long that defaults to 0 when never set; its unit is not fixed by this class.
     */
    private long payOverTime;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getShopSku() {
        return shopSku;
    }

    public void setShopSku(String shopSku) {
        this.shopSku = shopSku;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public Double getSupplementPrice() {
        return supplementPrice;
    }

    public void setSupplementPrice(Double supplementPrice) {
        this.supplementPrice = supplementPrice;
    }

    public Double getReserveAheadPrice() {
        return reserveAheadPrice;
    }

    public void setReserveAheadPrice(Double reserveAheadPrice) {
        this.reserveAheadPrice = reserveAheadPrice;
    }

    public Double getReserveSuppPrice() {
        return reserveSuppPrice;
    }

    public void setReserveSuppPrice(Double reserveSuppPrice) {
        this.reserveSuppPrice = reserveSuppPrice;
    }

    public int getReserveCard() {
        return reserveCard;
    }

    public void setReserveCard(int reserveCard) {
        this.reserveCard = reserveCard;
    }

    public long getPayOverTime() {
        return payOverTime;
    }

    public void setPayOverTime(long payOverTime) {
        this.payOverTime = payOverTime;
    }
}
