/*
 * Field-free event whose type alone asks receivers to refresh products.
 */
package com.dralania.mokeng.app.event;

public class RefreshProductEvent {
    public RefreshProductEvent() {
    }
}
