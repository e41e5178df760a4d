/*
 * Groups several ListBean order rows under one target id and name, with a selected flag on the
 * group and another on each row. Both levels hold their own isSelect field. Setting the group flag
 * does not change any row flag, and no row flag changes the group, so code that selects a whole
 * group has to walk list itself.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Orders of one seller merged for a fast pay.
 */
public class OrderMergeInfo implements Serializable {
    private String targetId;
    private String targetName;
    /**
     * isSelect starts false; isSelect() and getSelect() both read it, and setSelect is its only
     * writer.
     */
    private boolean isSelect;
    /**
     * list is returned as the stored reference, null until set, so changes made to it through the
     * getter change this group.
     */
    private List<ListBean> list;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean getSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order row in a group: its id, the target id it belongs under, the product name, cover
     * picture and SKU text, a buy count, an int express type, four money amounts and its own
     * selected flag.
     */
    public static class ListBean implements Serializable {
        private String id;
        /**
         * This targetId is stored separately from the group's targetId, and nothing checks that
         * the two match.
         */
        private String targetId;
        private String pName;
        private String coverPic;
        private String skuProperties;
        private int buyCounts;
        private int expressType;
        /**
         * The four amounts are boxed Double, so a missing one is null; adding orderMoney and
         * expressMoney when either is absent throws NullPointerException on unboxing.
         */
        private Double orderMoney;
        private Double reserveMoney;
        private Double supplementMoney;
        private Double expressMoney;
        private boolean isSelect;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        /**
         * getpName/getPName and setpName/setPName all use the one pName field, so either spelling
         * reads what the other wrote.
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

        public int getBuyCounts() {
            return buyCounts;
        }

        public void setBuyCounts(int buyCounts) {
            this.buyCounts = buyCounts;
        }

        public int getExpressType() {
            return expressType;
        }

        public void setExpressType(int expressType) {
            this.expressType = expressType;
        }

        public Double getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(Double orderMoney) {
            this.orderMoney = orderMoney;
        }

        public Double getReserveMoney() {
            return reserveMoney;
        }

        public void setReserveMoney(Double reserveMoney) {
            this.reserveMoney = reserveMoney;
        }

        public Double getSupplementMoney() {
            return supplementMoney;
        }

        public void setSupplementMoney(Double supplementMoney) {
            this.supplementMoney = supplementMoney;
        }

        public Double getExpressMoney() {
            return expressMoney;
        }

        public void setExpressMoney(Double expressMoney) {
            this.expressMoney = expressMoney;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public boolean getSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
