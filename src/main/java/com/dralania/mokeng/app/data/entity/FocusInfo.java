/*
 * Serializable user entry: id, nickname, avatar and avatar frame URLs, intro text, and two int
 * codes, role and isFollow.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class FocusInfo implements Serializable {
    private String id;
    private String nickName;
    private String avatar;
    /**
     * avatarFrame and the other strings are null until set; nothing here supplies a default image.
     */
    private String avatarFrame;
    private String intro;
    /**
     * role and isFollow are primitive ints that read 0 when absent; their setters store any int
     * with no range check.
     */
    private int role;
    private int isFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
