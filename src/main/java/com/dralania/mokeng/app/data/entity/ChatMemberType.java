/*
 * Expandable header entry whose sub items are ChatMember objects, carrying a name, a total and a
 * selected count.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * Group header row (itemType 1) of the member chooser; its sub items are ChatMember rows.
 */
public class ChatMemberType extends AbstractExpandableItem<ChatMember> implements Serializable, MultiItemEntity {
    private String name;
    private int total;
    /**
     * total and selectCount are plain stored ints; nothing here counts them from the sub items, so
     * they change only through their setters.
     */
    private int selectCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    @Override
    public int getItemType() {
        return 1;
    }
    /**
     * Level 0 puts this entry at the top of the expandable tree, with its ChatMember sub items
     * nested below it.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
