/*
 * Message-receive event with the same two shapes as AddressEvent: the no-argument constructor
 * marks a new address, while the AddressInfo constructor carries an existing one and clears the
 * flag.
 */
package com.dralania.mokeng.app.event;

import com.dralania.mokeng.app.data.entity.AddressInfo;

/**
 * @Description: 消息接收事件
 */
public class MessageReceiveEvent {

    private boolean newAddress;
    private AddressInfo addressInfo;

    public MessageReceiveEvent() {
        newAddress = true;
    }

    public MessageReceiveEvent(AddressInfo addressInfo) {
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
