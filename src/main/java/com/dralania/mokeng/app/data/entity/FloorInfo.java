/*
 * Serializable floor entry with id, title and subtitle text and three int codes: styleType,
 * interfaceType and isMore.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 首页楼层; styleType picks the floor fragment.
 */
public class FloorInfo implements Serializable {
    private String id;
    private String title;
    private String subTitle;
    /**
     * All three int codes read 0 when the data leaves them out, so 0 is what a reader sees for a
     * missing code.
     */
    private int styleType;
    private int interfaceType;
    /**
     * isMore is an int rather than a boolean, so any value, not just 0 and 1, is stored as given.
     */
    private int isMore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }
}
