/*
 * Holds the data for an agent's profile page, with plain getters and setters and no logic. It
 * stores the owner's user id, the title, avatar and background image URLs, the address, a follower
 * count and a follow flag.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 代理商主页信息; isFollow 0 means not followed.
 */
public class AgentDetail implements Serializable {
    private String userId;
    private String title;
    private String avatar;
    private String bgPicUrl;
    private String address;
    /**
     * fansNum is a primitive int, so an unset count reads as 0 rather than null.
     */
    private int fansNum;
    /**
     * isFollow is 0 for a new instance, so an object built without setting it reads as not
     * followed.
     */
    private int isFollow;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
