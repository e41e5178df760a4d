/*
 * Serializable coupon result: the chosen coupon id, a discount amount, a frozen amount, an int
 * isPullPay code, and a list of DiscountInfo lines, each holding a text des and an amount.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class CouponAmount implements Serializable {
    private String couponId;
    /**
     * Amounts here and in DiscountInfo are boxed Double, so an absent value stays null, and
     * unboxing it into a double throws NullPointerException.
     */
    private Double discountAmount;
    private Double frozenMoney;
    private int isPullPay;
    /**
     * discountInfo is stored and returned as the same list reference, with no copy; it is null
     * until set.
     */
    private List<DiscountInfo> discountInfo;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getFrozenMoney() {
        return frozenMoney;
    }

    public void setFrozenMoney(Double frozenMoney) {
        this.frozenMoney = frozenMoney;
    }

    public int getIsPullPay() {
        return isPullPay;
    }

    public void setIsPullPay(int isPullPay) {
        this.isPullPay = isPullPay;
    }

    public List<DiscountInfo> getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(List<DiscountInfo> discountInfo) {
        this.discountInfo = discountInfo;
    }

    public static class DiscountInfo implements Serializable {
        private String des;
        private Double amount;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }
}
