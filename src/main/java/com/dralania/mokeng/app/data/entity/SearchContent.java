/*
 * Carries one search request: the text to search for, an optional target id, and a flag that
 * separates a real search from cache-only use. Which constructor is used decides which fields are
 * filled, and the flag can change after construction.
 */
package com.dralania.mokeng.app.data.entity;

public class SearchContent {


    private String targetId;

    private String searchText;

    private boolean request;//是否是请求数据 == true 不是请求数据 ==false 仅仅缓存

    /**
     * Leaves request at its default false.
     */
    public SearchContent(String targetId, String searchText) {
        this.targetId = targetId;
        this.searchText = searchText;
    }

    /**
     * Leaves targetId null.
     */
    public SearchContent(String searchText, boolean request) {
        this.searchText = searchText;
        this.request = request;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean isRequest() {
        return request;
    }

    /**
     * Only request has a setter. targetId and searchText are fixed once the object is built.
     */
    public void setRequest(boolean request) {
        this.request = request;
    }
}
