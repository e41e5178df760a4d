/*
 * Field-free event whose type alone asks receivers to refresh the store.
 */
package com.dralania.mokeng.app.event;

public class StoreRefreshEvent {
    public StoreRefreshEvent() {
    }
}
