/*
 * Serializable row of an order list. It holds ids for the order, product, target and publishing
 * target, the product name, cover picture and SKU text, int codes for target type, order type and
 * state, a buy count, four money amounts, and a list of child orders typed as
 * OrderDetail.BlindBox. Values are stored and returned unchanged, with no sums or checks between
 * the amounts.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class OrderListInfo implements Serializable {
    private String id;
    /**
     * pId and pName each have two getter spellings and two setter spellings, such as getpId/getPId
     * and setpId/setPId. All of them touch the same field, so a value written through either
     * setter is read back by both getters.
     */
    private String pId;
    private String pName;
    private String coverPic;
    private String skuProperties;
    private String targetId;
    private String targetName;
    private String publishTargetId;
    private int targetType;
    private int orderType;
    /**
     * The int codes read 0 when absent, and the setters accept any int.
     */
    private int state;
    /**
     * buyCounts is stored as set; nothing here compares it with the size of childOrderList.
     */
    private int buyCounts;
    /**
     * All four amounts are boxed Double, so a missing one is null, and unboxing it, as in
     * orderMoney + aheadMoney, throws NullPointerException.
     */
    private Double orderMoney;
    private Double reserveMoney;
    private Double supplementMoney;
    private Double aheadMoney;
    /**
     * childOrderList is returned as the same reference that was set, with no copy, and is null
     * until set.
     */
    private List<OrderDetail.BlindBox> childOrderList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public String getPId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getPublishTargetId() {
        return publishTargetId;
    }

    public void setPublishTargetId(String publishTargetId) {
        this.publishTargetId = publishTargetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBuyCounts() {
        return buyCounts;
    }

    public void setBuyCounts(int buyCounts) {
        this.buyCounts = buyCounts;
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

    public List<OrderDetail.BlindBox> getChildOrderList() {
        return childOrderList;
    }

    public void setChildOrderList(List<OrderDetail.BlindBox> childOrderList) {
        this.childOrderList = childOrderList;
    }
}
