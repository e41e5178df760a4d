/*
 * Plain holder for a push message: a string ID, two int codes (action and dealType) and a string
 * param, all set through setters.
 */
package com.dralania.mokeng.app.data.entity;

public class Notification {
    //消息ID
    private String  pushId;
    //处理方式
    private int action;
    /**
     * Kept separate from action; the shown code gives no meaning to either number.
     */
    private int dealType;
    private String  param;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
