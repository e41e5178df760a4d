/*
 * Order event carrying one immutable integer type chosen by the sender.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 订单事件
 */
public class OrderEvent {

    private int type;

    public OrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
