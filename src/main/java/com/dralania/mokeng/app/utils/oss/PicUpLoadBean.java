/*
 * Describes one file for OssService.startService, which reads its path, its object name and its
 * media type. It is a plain mutable bean and Serializable, so it can travel in an Intent or Bundle
 * extra.
 */
package com.dralania.mokeng.app.utils.oss;

import java.io.Serializable;

/**
 * One file to upload: local path, object name on the storage (serviceName, e.g.
 * "image/product/20210501/…jpg"), media type (1 picture, 2 video) and size.
 */
public class PicUpLoadBean implements Serializable {
    private String picPath;
    private String serviceName;
    /**
     * Starts at 1, so a bean whose type is never set counts as a picture.
     */
    private int mediaType = 1;
    private int width;
    private int height;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sent as the "name" form field of the upload.
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
