/*
 * Mutable circle-page event filled through setters with an intro text, a day count and two flags:
 * return to the member list, and dismiss all. No field is required, so receivers see null, 0 or
 * false for anything the sender never set.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 圈页面事件
 */
public class CirclePageEvent {

    private String intro; // 圈介绍
    /**
     * No range is enforced here.
     */
    private int day;
    private boolean back2MemberList; // 返回成员列表
    private boolean dismissAll;

    public boolean isBack2MemberList() {
        return back2MemberList;
    }

    public void setBack2MemberList(boolean back2MemberList) {
        this.back2MemberList = back2MemberList;
    }

    public boolean isDismissAll() {
        return dismissAll;
    }

    public void setDismissAll(boolean dismissAll) {
        this.dismissAll = dismissAll;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
