/*
 * Filter event keyed by tab id. The one-argument constructor leaves classification ids and price
 * range null, the three-argument one sets all three, and the setters can change any field
 * afterwards.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 筛选 (tab）
 */
public class DrawerEvent {

    private String tabId;
    /**
     * Held as a single string, so any list or range format inside it is agreed between sender and
     * receiver, not checked here.
     */
    private String classifyIds;
    private String priceRange;

    public DrawerEvent(String tabId) {
        this.tabId = tabId;
    }

    public DrawerEvent(String tabId, String classifyIds, String priceRange) {
        this.tabId = tabId;
        this.classifyIds = classifyIds;
        this.priceRange = priceRange;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(String classifyIds) {
        this.classifyIds = classifyIds;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }
}
