/*
 * Adapter list item that wraps either a FocusInfo or an io.rong Conversation, with a select flag
 * for marking the entry.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.rong.imlib.model.Conversation;

public class ChatMember implements MultiItemEntity {
    private FocusInfo focusInfo;
    private Conversation conversation;
    private boolean select;

    /**
     * Each constructor fills only one of the two sources and leaves the other null, so callers
     * must check which one is set before using it.
     */
    public ChatMember(FocusInfo focusInfo) {
        this.focusInfo = focusInfo;
    }

    public ChatMember(Conversation conversation) {
        this.conversation = conversation;
    }

    public FocusInfo getFocusInfo() {
        return focusInfo;
    }

    public void setFocusInfo(FocusInfo focusInfo) {
        this.focusInfo = focusInfo;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        // Always reports view type 2, whichever constructor built the item.
        return 2;
    }
}
