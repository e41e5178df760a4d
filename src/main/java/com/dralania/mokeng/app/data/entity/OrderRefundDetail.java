/*
 * Serializable refund record for one product: id, product name, cover picture, count and price,
 * the refund amount, reason, explanation and image text, and an int state.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class OrderRefundDetail implements Serializable {
    private String id;
    /**
     * Each product field has both a lower-p and an upper-P accessor pair, such as getpName and
     * getPName, that read and write the same field, so the two spellings never disagree.
     */
    private String pName;
    private String pCoverPic;
    /**
     * pNum is an int that reads 0 when absent, while pPrice and refundMoney are boxed Double that
     * read null; unboxing a null one throws NullPointerException.
     */
    private int pNum;
    private Double pPrice;
    /**
     * refundMoney is stored as given and not derived from pPrice and pNum; with pPrice 10.0 and
     * pNum 2 it holds whatever was set, not 20.0.
     */
    private Double refundMoney;
    private String refundReason;
    private String refundExplain;
    /**
     * refundImg is a single String; nothing here splits it into several images.
     */
    private String refundImg;
    private int state; // 0 待处理

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getpCoverPic() {
        return pCoverPic;
    }

    public String getPCoverPic() {
        return pCoverPic;
    }

    public void setpCoverPic(String pCoverPic) {
        this.pCoverPic = pCoverPic;
    }

    public void setPCoverPic(String pCoverPic) {
        this.pCoverPic = pCoverPic;
    }

    public int getpNum() {
        return pNum;
    }

    public int getPNum() {
        return pNum;
    }

    public void setpNum(int pNum) {
        this.pNum = pNum;
    }

    public void setPNum(int pNum) {
        this.pNum = pNum;
    }

    public Double getpPrice() {
        return pPrice;
    }

    public Double getPPrice() {
        return pPrice;
    }

    public void setpPrice(Double pPrice) {
        this.pPrice = pPrice;
    }

    public void setPPrice(Double pPrice) {
        this.pPrice = pPrice;
    }

    public Double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundExplain() {
        return refundExplain;
    }

    public void setRefundExplain(String refundExplain) {
        this.refundExplain = refundExplain;
    }

    public String getRefundImg() {
        return refundImg;
    }

    public void setRefundImg(String refundImg) {
        this.refundImg = refundImg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
