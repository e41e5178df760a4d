/*
 * Serializable profile summary of a user: two identifiers, nickname, avatar and frame, intro, role
 * name and code, plus admin and follow flags held as ints. Every member is a plain accessor with
 * no checks.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class UserExpertInfo implements Serializable {
    private String id;
    /**
     * targetId is kept apart from id; both are plain Strings and nothing here links them.
     */
    private String targetId;
    private String nickName;
    private String avatar;
    private String avatarFrame;
    private String intro;
    private String roleName;
    /**
     * role, admin and isFollow are ints rather than booleans, so each defaults to 0 when unset,
     * and no mapping from value to meaning is set out here.
     */
    private int role;
    private int admin;
    private int isFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
