/*
 * Login result event; passing a user marks success and keeps the user, while the boolean
 * constructor leaves the user null.
 */
package com.dralania.mokeng.app.event;

import com.dralania.mokeng.app.data.entity.UserInfo;

/**
 * @Description: 登录事件
 */
public class LoginEvent {

    private UserInfo userInfo;
    private boolean success;

    public LoginEvent(UserInfo userInfo) {
        // Delegates first so success is true before the user is stored.
        this(true);
        this.userInfo = userInfo;
    }

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
