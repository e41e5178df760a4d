/*
 * Holds one product's display and pricing data: id and name, a cover image with its pixel size, a
 * count and type codes, two prices, several int flags, stock, role, a prototype id and SKU text.
 * Each field has a getter that returns it as stored and a setter that replaces it. No method
 * checks, converts or derives a value, so callers get back exactly what was last set.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    private String id;
    private String name;
    private String coverPic;
    /**
     * coverWidth and coverHeight stay 0 until set, so anything that takes an aspect ratio from
     * them must handle a zero height.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * collNum and type are plain ints with no range check, and they are 0 when unset.
     */
    private int collNum;
    private int type;
    private int floatType;
    /**
     * floatPrice and presentPrice are Double objects rather than double, so they stay null until
     * set. Unboxing a null one into a double throws NullPointerException, so check for null before
     * doing arithmetic.
     */
    private Double floatPrice;
    private Double presentPrice;
    /**
     * isAuth, isMokengHouse and isSuperVip are kept as ints rather than booleans, so any value can
     * be stored and 0 is the default.
     */
    private int isAuth;
    private int isMokengHouse;
    private int isSuperVip;
    /**
     * totalStock is independent of every other field, and no setter lowers or checks it.
     */
    private int totalStock;
    private int userRole;
    private String protoId;
    /**
     * skuProperties is held as one raw String and nothing here parses it.
     */
    private String skuProperties;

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

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getCollNum() {
        return collNum;
    }

    public void setCollNum(int collNum) {
        this.collNum = collNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFloatType() {
        return floatType;
    }

    public void setFloatType(int floatType) {
        this.floatType = floatType;
    }

    /**
     * Returns the boxed value and may return null. See floatPrice.
     */
    public Double getFloatPrice() {
        return floatPrice;
    }

    public void setFloatPrice(Double floatPrice) {
        this.floatPrice = floatPrice;
    }

    public Double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsMokengHouse() {
        return isMokengHouse;
    }

    public void setIsMokengHouse(int isMokengHouse) {
        this.isMokengHouse = isMokengHouse;
    }

    public int getIsSuperVip() {
        return isSuperVip;
    }

    public void setIsSuperVip(int isSuperVip) {
        this.isSuperVip = isSuperVip;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getProtoId() {
        return protoId;
    }

    public void setProtoId(String protoId) {
        this.protoId = protoId;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
    }
}
