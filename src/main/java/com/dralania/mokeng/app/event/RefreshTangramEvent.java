package com.dralania.mokeng.app.event;

/**
 * @Description: 刷新指定 tab 的 Tangram 页面
 */
public class RefreshTangramEvent {
    private String tabId;

    /**
     * tabId picks the single tab to refresh; null is not rejected.
     */
    public RefreshTangramEvent(String tabId){
        this.tabId = tabId;
    }

    public String getTabId() {
        return tabId;
    }
}
