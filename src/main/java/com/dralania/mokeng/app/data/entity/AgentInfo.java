/*
 * Holds a summary of one agent as a plain Serializable bean with no logic. It keeps the agent's
 * own id separate from the userId of the user it belongs to, along with a title, avatar, intro and
 * an int follow flag.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class AgentInfo implements Serializable {
    private String id;
    private String userId;
    private String title;
    private String avatar;
    private String intro;
    /**
     * isFollow is 0 until set; the class gives no meaning to any other value.
     */
    private int isFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
