/*
 * Summarizes a studio for a listing: its id and owner user id, title, avatar, intro, two prototype
 * counts and a list of prototype image links. The accessors only store and return fields.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class StudioInfo implements Serializable {
    private String id;
    private String userId;
    private String title;
    private String avatar;
    private String intro;
    /**
     * protoNum and newProtoNum are separate counts, and neither is derived from the other or from
     * protoImgArr.
     */
    private int protoNum;
    private int newProtoNum;
    /**
     * The getter returns the stored list itself, which is null until set. Its size is not tied to
     * protoNum, so one image per prototype cannot be assumed.
     */
    private List<String> protoImgArr;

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

    public int getProtoNum() {
        return protoNum;
    }

    public void setProtoNum(int protoNum) {
        this.protoNum = protoNum;
    }

    public int getNewProtoNum() {
        return newProtoNum;
    }

    public void setNewProtoNum(int newProtoNum) {
        this.newProtoNum = newProtoNum;
    }

    public List<String> getProtoImgArr() {
        return protoImgArr;
    }

    public void setProtoImgArr(List<String> protoImgArr) {
        this.protoImgArr = protoImgArr;
    }
}
