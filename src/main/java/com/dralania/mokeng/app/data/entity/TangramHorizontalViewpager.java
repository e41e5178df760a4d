/*
 * Serializable value holder for one item: identifiers, display strings, a price and an integer
 * rank, each read and written only through its getter and setter with no checks or conversion.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class TangramHorizontalViewpager implements Serializable {
    private String id;
    private String name;
    private String coverPic;
    private String studioName;
    private String studioAvatar;
    /**
     * Boxed Double, so the price stays null when it was never set, while sort, being an int, reads
     * as 0 instead.
     */
    private Double presentPrice;
    private int sort; // 排名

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

    public String getStudioName() {
        return studioName;
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    public String getStudioAvatar() {
        return studioAvatar;
    }

    public void setStudioAvatar(String studioAvatar) {
        this.studioAvatar = studioAvatar;
    }

    public Double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
