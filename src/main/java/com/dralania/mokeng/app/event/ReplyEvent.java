package com.dralania.mokeng.app.event;

/**
 * @Description: 评论事件. An empty id means a reply was added (lists reload); otherwise the reply
 * with this id was deleted.
 */
public class ReplyEvent {

    private String id;

    public ReplyEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
