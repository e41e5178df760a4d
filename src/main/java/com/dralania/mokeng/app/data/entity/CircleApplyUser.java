/*
 * Serializable application entry holding an id, a user name, a user avatar URL, the text content
 * and an int state.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class CircleApplyUser implements Serializable {
    private String id;
    private String userName;
    private String userAvatar;
    private String content;
    /**
     * state is a primitive int, so an entry that never had it set reads 0, the first code listed
     * beside it; the setter accepts any int.
     */
    private int state; // 0 待处理 1 同意

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
