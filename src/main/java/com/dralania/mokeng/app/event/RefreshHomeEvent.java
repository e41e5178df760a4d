/*
 * Field-free event whose type alone tells receivers to refresh home.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 刷新首页
 */
public class RefreshHomeEvent {

    public RefreshHomeEvent() {
    }
}
