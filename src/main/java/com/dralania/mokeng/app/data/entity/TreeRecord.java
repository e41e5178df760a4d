/*
 * Holds a name and a child list, and through MultiItemEntity tells a multi-type list adapter which
 * layout this entry uses.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Title row (itemType 1) of a record list; list holds its TreeRecord1 rows.
 */
public class TreeRecord implements Serializable, MultiItemEntity {
    private String name;
    private List<TreeRecord1> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TreeRecord1> getList() {
        return list;
    }

    public void setList(List<TreeRecord1> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        // The constant 1 sets every TreeRecord apart from TreeRecord1 rows, which return 2.
        return 1;
    }
}
