/*
 * Interaction event built in one of three shapes: a whole interaction record, a single reply, or
 * an interaction id with its reply count.
 */
package com.dralania.mokeng.app.event;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.app.data.entity.Reply;

/**
 * @Description: 互动事件， 1.互动信息  2.回复  3.回复数
 */
public class InteractionEvent {

    /**
     * Each constructor fills only its own shape, so the getters for the other shapes return null,
     * or 0 for replyCount, and receivers must check which one is set.
     */
    private InteractionInfo interactionInfo;
    private String interactionId;
    private int replyCount;
    private Reply reply;

    public InteractionEvent(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }

    public InteractionEvent(Reply reply) {
        this.reply = reply;
    }

    public InteractionEvent(String interactionId, int replyCount) {
        this.interactionId = interactionId;
        this.replyCount = replyCount;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public Reply getReply() {
        return reply;
    }

    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }
}
