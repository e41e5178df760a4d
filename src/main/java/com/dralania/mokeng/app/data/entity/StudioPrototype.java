/*
 * Describes one prototype shown for a studio: its id and name, the owner's id, name and avatar, an
 * auction id, price and release date as text, type and state codes, and the cover's pixel size.
 * Each field is only stored and returned.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class StudioPrototype implements Serializable {
    private String id;
    private String name;
    private String userId;
    private String userName;
    private String avatar;
    /**
     * auctionId is null until set, and nothing here links it to state.
     */
    private String auctionId;
    /**
     * price and releaseDate are Strings, unlike the Double prices in ProductInfo. They show as
     * received and need parsing before any arithmetic or date comparison.
     */
    private String price;
    private String releaseDate;
    /**
     * type and state are plain ints with no range check, and they are 0 when unset.
     */
    private int type;
    private int state;
    /**
     * coverWidth and coverHeight are 0 until set, so a layout that divides by the height must
     * guard against zero.
     */
    private int coverWidth;
    private int coverHeight;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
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
}
