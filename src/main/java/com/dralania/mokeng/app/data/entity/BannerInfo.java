/*
 * Holds one banner: an int type, a content string, a title, an image URL and an expiry time kept
 * as text. It is a plain Serializable bean and does no parsing of content or overTimeStr.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * type and content feed PageUtils.jumpRouter.
 */
public class BannerInfo implements Serializable {
    private int type;
    private String content;
    private String title;
    private String imgUrl;
    /**
     * overTimeStr stays a String, so any comparison with the current time must parse it first.
     */
    private String overTimeStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOverTimeStr() {
        return overTimeStr;
    }

    public void setOverTimeStr(String overTimeStr) {
        this.overTimeStr = overTimeStr;
    }
}
