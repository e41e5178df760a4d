/*
 * Serializable holder pairing one shared ImageSize with a list of IconTextInfo entries, so a
 * single width and height applies to the whole list rather than to each entry. Both nested classes
 * implement Serializable, which Java serialization needs because the outer object holds them as
 * fields.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class TangramIconText implements Serializable {
    private ImageSize imageSize;
    /**
     * The list is stored and returned as the same reference with no copy, and stays null until
     * setList is called.
     */
    private List<IconTextInfo> list;

    public ImageSize getImageSize() {
        return imageSize;
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public List<IconTextInfo> getList() {
        return list;
    }

    public void setList(List<IconTextInfo> list) {
        this.list = list;
    }

    public static class ImageSize implements Serializable {
        /**
         * Plain ints, so an unset size reads as 0 by 0.
         */
        private int width;
        private int height;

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

    public static class IconTextInfo implements Serializable {
        private String id;
        private String name;
        private String imgUrl;
        /**
         * An int, so a missing value reads as 0.
         */
        private int jumpType;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }
    }
}
