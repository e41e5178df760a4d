/*
 * Holds two lists of FocusInfo, one for fans and one for follows; neither is initialised here, so
 * each stays null until its setter is called.
 */
package com.dralania.mokeng.app.data.entity;

import java.util.List;

public class ChatMemberInfo {
    private List<FocusInfo> fans;
    private List<FocusInfo> follows;

    public List<FocusInfo> getFans() {
        return fans;
    }

    public void setFans(List<FocusInfo> fans) {
        this.fans = fans;
    }

    public List<FocusInfo> getFollows() {
        return follows;
    }

    public void setFollows(List<FocusInfo> follows) {
        this.follows = follows;
    }
}
