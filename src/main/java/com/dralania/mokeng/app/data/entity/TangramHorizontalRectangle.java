package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * Holds one card for a horizontal rectangle layout: an id, title and cover image, the author's
 * name and avatar, and three jump fields.
 */
public class TangramHorizontalRectangle implements Serializable {
    private String id;
    private String title;
    private String coverPic;
    private String userName;
    private String userAvatar;
    /**
     * jumpType is 0 until set, so the class cannot tell an unset value from an explicit 0.
     */
    private int jumpType;
    /**
     * jumpTargetId and jumpPublishTargetId are stored independently of jumpType, and nothing
     * checks that the ids suit the type. Either one can be null while the other is set.
     */
    private String jumpTargetId;
    private String jumpPublishTargetId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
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

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpTargetId() {
        return jumpTargetId;
    }

    public void setJumpTargetId(String jumpTargetId) {
        this.jumpTargetId = jumpTargetId;
    }

    public String getJumpPublishTargetId() {
        return jumpPublishTargetId;
    }

    public void setJumpPublishTargetId(String jumpPublishTargetId) {
        this.jumpPublishTargetId = jumpPublishTargetId;
    }
}
