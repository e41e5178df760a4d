/*
 * Models one child switch row with an id, text and a status. getItemType always returns 2, so a
 * multi-type adapter gives every instance the same row view, apart from SwitchInfo's group rows,
 * which return 1.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class SwitchInfo1 implements Serializable, MultiItemEntity {
    private String id;
    private String content;
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
