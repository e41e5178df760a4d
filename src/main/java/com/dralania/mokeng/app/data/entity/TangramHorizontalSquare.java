package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * Holds one card for a horizontal square layout: an id, a name, avatar and cover images, an
 * auction id, a remark, two prices, a state code and a collection count. Each field is only stored
 * and returned.
 */
public class TangramHorizontalSquare implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String coverPic;
    /**
     * auctionId and remark are null until set, and neither depends on state.
     */
    private String auctionId;
    private String remark;
    /**
     * price and presentPrice are Strings here, unlike the Double presentPrice in ProductInfo. They
     * are shown as received, must be parsed before any arithmetic, and either one can be null.
     */
    private String price;
    private String presentPrice;
    /**
     * state is an int with no range check and is 0 when unset.
     */
    private int state;
    /**
     * collNum is a plain count. It starts at 0 and is only changed through setCollNum.
     */
    private int collNum;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCollNum() {
        return collNum;
    }

    public void setCollNum(int collNum) {
        this.collNum = collNum;
    }
}
