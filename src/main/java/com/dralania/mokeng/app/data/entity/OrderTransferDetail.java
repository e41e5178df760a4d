/*
 * Holds a product order's code, item, quantity, rate and money amounts as plain fields with
 * getter/setter pairs and no logic, validation or derived values.
 */
package com.dralania.mokeng.app.data.entity;

/**
 * Does not implement Serializable, unlike OrderDetail, so passing it through Java serialization
 * throws NotSerializableException.
 */
public class OrderTransferDetail {

    private int buyCounts;
    private String coverPic;
    private String orderCode;
    /**
     * This and the other money amounts are boxed Doubles that stay null when unset, so arithmetic
     * on them needs a null check first.
     */
    private Double orderMoney;
    private String pId;
    private String pName;
    private String remark;
    private Double reserveMoney;
    private Double supplementMoney;
    private Double reservePrice;
    private String skuProperties;
    /**
     * A primitive int that defaults to 0, while OrderDetail keeps its pay type as a nullable
     * Integer.
     */
    private int paymentType;
    /**
     * Text, not a number, so it must be parsed before use; parsing null or non-numeric text
     * throws.
     */
    private String transRate;
    private Double aheadMoney;

    public int getBuyCounts() {
        return buyCounts;
    }

    public void setBuyCounts(int buyCounts) {
        this.buyCounts = buyCounts;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(Double orderMoney) {
        this.orderMoney = orderMoney;
    }

    /**
     * Only the lower-case-p getters exist here, with no upper-case twins as OrderDetail has.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public Double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransRate() {
        return transRate;
    }

    public void setTransRate(String transRate) {
        this.transRate = transRate;
    }

    public Double getAheadMoney() {
        return aheadMoney;
    }

    public void setAheadMoney(Double aheadMoney) {
        this.aheadMoney = aheadMoney;
    }
}
