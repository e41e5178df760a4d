package com.dralania.mokeng.app.event;

/**
 * @Description: 文本消息事件 (remark, reason, new name…), posted on "TAG_Message" or "TAG_Order_Reason".
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
