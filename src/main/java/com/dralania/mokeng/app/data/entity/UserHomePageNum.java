/*
 * Holds the numeric counters shown on a user's home page, such as products, posts, reviews split
 * by rating, owned items and their total value, plus pending balance payments and follows. Each
 * field has a plain getter and setter, and the class declares Serializable. Every field is a
 * primitive, so an unset counter reads 0 rather than null.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class UserHomePageNum implements Serializable {

    private int productNum;//商品数量
    private int dynamicNum;//动态数量
    /**
     * Nothing here keeps commentNum equal to the sum of the good, middle and bad counts. For
     * example, 5 good, 2 middle and 1 bad can sit beside any commentNum value.
     */
    private int commentNum;//评论数量
    private int protoNum;//我的店铺
    private int goodCommentNum;//好评数

    private int secCommentNum;//中评数
    private int badCommentNum;//差评数量

    private int ownProNum;//持有商品数量
    /**
     * This is a primitive double, unlike Product's boxed prices, so a missing total reads 0.0 and
     * can't be told apart from a real zero. Floating-point sums such as 0.1 + 0.2 don't give
     * exactly 0.3, so money totals may need rounding for display.
     */
    private double totalProMoney;//持有商品总金额
    private int supplementNum;//补尾款订单数
    private int proWantNum;//商品关注数量

    /**
     * None of the setters rejects negative values.
     */
    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getProtoNum() {
        return protoNum;
    }

    public void setProtoNum(int protoNum) {
        this.protoNum = protoNum;
    }

    public int getGoodCommentNum() {
        return goodCommentNum;
    }

    public void setGoodCommentNum(int goodCommentNum) {
        this.goodCommentNum = goodCommentNum;
    }

    public int getSecCommentNum() {
        return secCommentNum;
    }

    public void setSecCommentNum(int secCommentNum) {
        this.secCommentNum = secCommentNum;
    }

    public int getBadCommentNum() {
        return badCommentNum;
    }

    public void setBadCommentNum(int badCommentNum) {
        this.badCommentNum = badCommentNum;
    }

    public int getOwnProNum() {
        return ownProNum;
    }

    public void setOwnProNum(int ownProNum) {
        this.ownProNum = ownProNum;
    }

    public double getTotalProMoney() {
        return totalProMoney;
    }

    public void setTotalProMoney(double totalProMoney) {
        this.totalProMoney = totalProMoney;
    }

    public int getSupplementNum() {
        return supplementNum;
    }

    public void setSupplementNum(int supplementNum) {
        this.supplementNum = supplementNum;
    }

    public int getProWantNum() {
        return proWantNum;
    }

    public void setProWantNum(int proWantNum) {
        this.proWantNum = proWantNum;
    }
}
