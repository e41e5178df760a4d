/*
 * Field-free event whose type alone tells receivers to refresh.
 */
package com.dralania.mokeng.app.event;

public class DynamicRefreshEvent {
    public DynamicRefreshEvent() {
    }
}
