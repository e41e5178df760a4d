/*
 * Serializable wrapper holding a single Param, which carries an int type code and a String
 * content; both levels are plain accessors.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * Message from the web page bridge.
 */
public class WebMessage implements Serializable {
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param implements Serializable {
        /**
         * type reads as 0 when absent, while content stays null.
         */
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
