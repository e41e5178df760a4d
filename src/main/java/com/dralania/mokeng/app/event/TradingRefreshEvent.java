/*
 * Field-free event whose type alone asks receivers to refresh trading.
 */
package com.dralania.mokeng.app.event;

public class TradingRefreshEvent {
    public TradingRefreshEvent() {
    }
}
