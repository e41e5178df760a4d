/*
 * Share event carrying one immutable integer share type set at construction.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 分享事件
 */
public class ShareEvent {

    private int type; // 分享类型

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
