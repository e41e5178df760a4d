/*
 * Serializable record of one item with its cover, stage and sku text, the user it belongs to (id,
 * name, avatar) and two prices. All members are plain accessors that store values exactly as
 * given.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class Trans implements Serializable {
    private String id;
    private String name;
    private String coverPic;
    /**
     * Stage is a String rather than a number, so ordering or comparing stages is left to callers.
     */
    private String stage;
    /**
     * Kept as a single String; this class does not split or parse it.
     */
    private String skuProperties;
    private String userId;
    private String userName;
    private String userAvatar;
    /**
     * Both prices are boxed Doubles and may be null when absent, so compare or unbox them only
     * after a null check.
     */
    private Double presentPrice;
    private Double releasePrice;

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

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public Double getReleasePrice() {
        return releasePrice;
    }

    public void setReleasePrice(Double releasePrice) {
        this.releasePrice = releasePrice;
    }
}
