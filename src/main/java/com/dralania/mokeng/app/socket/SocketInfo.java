/*
 * A chat-room message entity made of plain fields with getters and setters. getItemType returns
 * the stored type, so a multi-item adapter picks the row layout from the same number that is saved
 * with the message. The message text lives in message; customMessage holds the structured payload
 * of system rows. Instances are built either through the all-fields constructor or empty and then
 * filled through setters.
 */
package com.dralania.mokeng.app.socket;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat-room message of the MoLi socket, also stored by greenDAO (table SOCKET_INFO, see
 * SocketInfoDao). type is the row type of MoLiChatAdapter: 0/3 text, 1 prize, 4 alliance notice;
 * customMessage carries the prize/notice payload (stored as JSON through CustomMsgConverter).
 */
public class SocketInfo implements MultiItemEntity {
    private String id;
    private String chatRoomId;
    private String userId;
    private String avatar;
    private String message;
    private String customMessageTitle;
    private SocketInfoMoLi customMessage;
    /**
     * This value also feeds getItemType. Changing it while the message sits in an adapter changes
     * which layout its row gets on the next bind.
     */
    private int type;

    public SocketInfo() {
    }

    /**
     * Arguments follow field order, and six of them are Strings. Swapping two of them still
     * compiles but silently fills the wrong fields.
     */
    public SocketInfo(String id, String chatRoomId, String userId, String avatar, String message,
                      String customMessageTitle, SocketInfoMoLi customMessage, int type) {
        this.id = id;
        this.chatRoomId = chatRoomId;
        this.userId = userId;
        this.avatar = avatar;
        this.message = message;
        this.customMessageTitle = customMessageTitle;
        this.customMessage = customMessage;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCustomMessageTitle() {
        return customMessageTitle;
    }

    public void setCustomMessageTitle(String customMessageTitle) {
        this.customMessageTitle = customMessageTitle;
    }

    public SocketInfoMoLi getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(SocketInfoMoLi customMessage) {
        this.customMessage = customMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same value as getType. Multi-item adapters call this to choose the view type.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
