/*
 * Wraps a list of ProductInfo. getList returns the stored list itself, which is null until setList
 * runs.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class ProductTotal implements Serializable {
    private List<ProductInfo> list;

    public List<ProductInfo> getList() {
        return list;
    }

    public void setList(List<ProductInfo> list) {
        this.list = list;
    }
}
