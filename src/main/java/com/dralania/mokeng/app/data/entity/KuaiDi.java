/*
 * Serializable holder of a single comCode string, null until set through its setter.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

public class KuaiDi implements Serializable {
    private String comCode;

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }
}
