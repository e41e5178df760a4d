/*
 * Serializable value object for one blind box result: the constructor fills five fields, while
 * isKing, pId and extra keep their defaults (0, null, null) until their setters are called, and
 * animationDone starts false.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class BlindBoxCongratulation implements Serializable {
    private String skuProperties;
    private String coverPic;
    private String id;
    private String remark;
    private String pId;
    private int childType;
    /**
     * Stored as an int rather than a boolean; the shown code gives no meaning to particular
     * values, so callers decide how to read it.
     */
    private int isKing;
    private String extra;
    /**
     * Starts false and changes only through setAnimationDone; because the object is mutable, every
     * holder of the same instance sees the updated flag.
     */
    private boolean animationDone;

    public BlindBoxCongratulation(String skuProperties, String coverPic, String id, String remark, int childType) {
        this.skuProperties = skuProperties;
        this.coverPic = coverPic;
        this.id = id;
        this.remark = remark;
        this.childType = childType;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public int getIsKing() {
        return isKing;
    }

    public void setIsKing(int isKing) {
        this.isKing = isKing;
    }

    /**
     * The accessor names keep the lower-case p of the field, giving getpId and setpId rather than
     * getPId.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isAnimationDone() {
        return animationDone;
    }

    public void setAnimationDone(boolean animationDone) {
        this.animationDone = animationDone;
    }
}
