/*
 * Serializable description of one circle: id, name, avatar and background image URLs, intro text,
 * a list of picture URLs, and five int fields named admin, applyState, applyPersonNum, personNum
 * and isVerify. Every getter returns the stored reference or value unchanged, with no checks or
 * derived values.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class CircleInfo implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String bgUrl;
    private String intro;
    /**
     * hotPics is returned as the same List reference that was set, with no copy, so changes made
     * through the getter reach this object; it is null until set.
     */
    private List<String> hotPics;
    /**
     * The int fields read 0 when never set, so a stored 0 cannot be told apart from a missing
     * value.
     */
    private int admin;
    private int applyState;
    private int applyPersonNum;
    private int personNum;
    private int isVerify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getHotPics() {
        return hotPics;
    }

    public void setHotPics(List<String> hotPics) {
        this.hotPics = hotPics;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getApplyState() {
        return applyState;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public int getApplyPersonNum() {
        return applyPersonNum;
    }

    public void setApplyPersonNum(int applyPersonNum) {
        this.applyPersonNum = applyPersonNum;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }
}
