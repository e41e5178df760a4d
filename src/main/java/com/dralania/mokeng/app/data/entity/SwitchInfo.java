/*
 * Models one group row in an expandable multi-type list. It carries an id, text, a type code, a
 * status and its child switch rows. The item type and the level are fixed constants, so every
 * instance is laid out as a level-0 group no matter what its fields hold.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Switch group row (itemType 1); child holds its SwitchInfo1 rows.
 */
public class SwitchInfo extends AbstractExpandableItem<SwitchInfo1> implements Serializable, MultiItemEntity {
    private String id;
    private String content;
    /**
     * type is ordinary data and is separate from getItemType, which ignores it.
     */
    private int type;
    private int status;
    /**
     * child is a plain field that setChild stores as given. Nothing in this class passes it to the
     * base class's own sub-item list.
     */
    private List<SwitchInfo1> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SwitchInfo1> getChild() {
        return child;
    }

    public void setChild(List<SwitchInfo1> child) {
        this.child = child;
    }

    /**
     * Returns the constant 1, never the type field, so the adapter treats every SwitchInfo as the
     * same row kind.
     */
    @Override
    public int getItemType() {
        return 1;
    }
    /**
     * Returns 0 for every instance, which places each group at the top tier of the expandable
     * list.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
