/*
 * Field-free event whose type alone signals that the user logged out.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 退出登录事件
 */
public class LogoutEvent {

    public LogoutEvent() {
    }
}
