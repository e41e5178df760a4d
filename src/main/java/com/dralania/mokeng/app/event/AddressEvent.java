/*
 * Address event that tells receivers whether a new address is to be added or an existing one is
 * carried.
 */
package com.dralania.mokeng.app.event;

import com.dralania.mokeng.app.data.entity.AddressInfo;

/**
 * @Description: 收货地址事件
 */
public class AddressEvent {

    /**
     * True only from the no-argument constructor, in which case addressInfo stays null.
     */
    private boolean newAddress;
    private AddressInfo addressInfo;

    public AddressEvent() {
        newAddress = true;
    }

    public AddressEvent(AddressInfo addressInfo) {
        newAddress = false;
        this.addressInfo = addressInfo;
    }

    public boolean isNewAddress() {
        return newAddress;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }
}
