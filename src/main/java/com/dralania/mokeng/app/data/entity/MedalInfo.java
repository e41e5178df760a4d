/*
 * Serializable medal entry: name, image URL, short and detailed intro text, a target id and name,
 * and an int type.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class MedalInfo implements Serializable {
    private String name;
    private String imgUrl;
    private String intro;
    /**
     * detailIntro is held apart from intro; neither falls back to the other when null.
     */
    private String detailIntro;
    /**
     * targetId and targetName are separate strings set one by one, so nothing keeps them matched.
     */
    private String targetId;
    private String targetName;
    /**
     * type is a primitive int, so a medal built without it reads 0; the setter accepts any int.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDetailIntro() {
        return detailIntro;
    }

    public void setDetailIntro(String detailIntro) {
        this.detailIntro = detailIntro;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
