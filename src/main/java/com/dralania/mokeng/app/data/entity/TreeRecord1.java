/*
 * Serializable child row for the same multi-type list as TreeRecord: user name, product name,
 * cover and sku text, plus a childType int. getItemType returns the constant 2, so the adapter
 * tells these rows apart from TreeRecord headers, which return 1.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class TreeRecord1 implements Serializable, MultiItemEntity {
    private String userName;
    private String pName;
    private String coverPic;
    private String skuProperties;
    /**
     * childType is separate from getItemType and does not change the returned 2.
     */
    private int childType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Both getter spellings and both setter spellings share the one pName field.
     */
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

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
