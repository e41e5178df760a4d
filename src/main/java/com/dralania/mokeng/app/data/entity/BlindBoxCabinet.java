/*
 * Holds one item in a blind-box cabinet listing. It stores the ids of the item, its box and its
 * product, the product name and type, how the item was obtained, its state, count, cover picture
 * and SKU text, prices and recovery amounts, plus a selection flag and count. It is a plain
 * Serializable bean with no logic, so no field is derived from or checked against another. The
 * p-prefixed fields each have two accessor pairs, spelled getpX and getPX, over the same field.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 赏柜 item. customPrice and marketPrice are price texts; money fields stay null when absent.
 */
public class BlindBoxCabinet implements Serializable {
    private String id;
    private String boxId;
    private String pId;
    private String pName;
    private int pType;
    /**
     * The field itself is named getType, so its accessors become getGetType and setGetType.
     */
    private int getType; // 获得方式
    private int state;
    private int childType;
    private int num;
    private String coverPic;
    /**
     * skuProperties is kept as a single String; nothing here splits or parses it.
     */
    private String skuProperties;
    private String targetName;
    private String remark;
    private String customPrice;
    private String marketPrice;
    /**
     * The three money fields are boxed Doubles that start null. Unboxing a null one, as in
     * arithmetic or assignment to a double, throws NullPointerException, so callers check first.
     * customPrice and marketPrice are Strings and are not parsed here.
     */
    private Double orderMoney;
    private Double recoverMoney;
    private Double recoverDiamond;
    /**
     * selectCount and isSelect are independent fields. Nothing here ties selectCount to num or
     * resets it when isSelect becomes false.
     */
    private int selectCount;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * Bean introspection turns getPId into a property named "PId" and getpId into "pId", so the
     * two spellings expose the single pId field under both names; the same holds for pName and
     * pType.
     */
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

    public int getpType() {
        return pType;
    }

    public int getPType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCustomPrice() {
        return customPrice;
    }

    public void setCustomPrice(String customPrice) {
        this.customPrice = customPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public Double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(Double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public Double getRecoverMoney() {
        return recoverMoney;
    }

    public void setRecoverMoney(Double recoverMoney) {
        this.recoverMoney = recoverMoney;
    }

    public Double getRecoverDiamond() {
        return recoverDiamond;
    }

    public void setRecoverDiamond(Double recoverDiamond) {
        this.recoverDiamond = recoverDiamond;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * getSelect returns the same flag as isSelect(), so either getter reads what setSelect writes;
     * the flag is false for a new instance.
     */
    public boolean getSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
