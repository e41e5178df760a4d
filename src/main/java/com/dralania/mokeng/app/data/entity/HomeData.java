/*
 * Serializable home tab entry: id, name, an int type, a content string and a list of FloorInfo
 * floors.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页 tab; type 1/2 web content, 4 luck, 7 list.
 */
public class HomeData implements Serializable {
    private String id;
    private String name;
    private int type;
    private String content;
    /**
     * floorList is declared as ArrayList, not List, so the setter only takes an ArrayList; the
     * getter returns the stored reference, null until set.
     */
    private ArrayList<FloorInfo> floorList;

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

    public ArrayList<FloorInfo> getFloorList() {
        return floorList;
    }

    public void setFloorList(ArrayList<FloorInfo> floorList) {
        this.floorList = floorList;
    }
}
