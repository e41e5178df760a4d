/*
 * Carries one after-sale request: product name, cover picture, quantity, price, reason text and
 * picture URLs, as plain fields with no validation. Each product field has two accessor pairs,
 * spelled getpX and getPX, that read and write the same field, so the two spellings always agree.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 售后申请详情
 */
public class AfterSaleInfo implements Serializable {
    private String pName;
    private String pCoverPic;
    private int pNum;
    /**
     * pPrice is a boxed Double and may be null, while pNum is a primitive and reads 0 when unset.
     */
    private Double pPrice;
    private String reason;
    /**
     * The list is stored and returned as the same reference, so a change made through either side
     * is seen by both; it may also be null.
     */
    private List<String> picUrls;

    /**
     * Bean introspection turns getPName into a property named "PName", because its first two
     * letters are upper case, and getpName into "pName". Having both means either property name
     * resolves to this one field.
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }
}
