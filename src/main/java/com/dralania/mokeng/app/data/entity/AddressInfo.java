/*
 * Holds one shipping address as plain fields with getters and setters and no logic, and implements
 * Serializable. The address text is spread over three fields, areaAddress, address and
 * fullAddress. Nothing here derives fullAddress from the other two, so each must be set
 * separately.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 收货地址. isDefault is 1 for the default address.
 */
public class AddressInfo implements Serializable {
    private String id;
    private String reciver; // 收货人
    private String mobile;
    private String areaAddress; // 省市区
    private String address; // 详细地址
    private String fullAddress;
    /**
     * isDefault is an int flag rather than a boolean and is 0 until set.
     */
    private int isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReciver() {
        return reciver;
    }

    public void setReciver(String reciver) {
        this.reciver = reciver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
