/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while pulling up / loading. */
public interface RefreshFooter extends RefreshInternal {
    /** Switches the footer to its "no more data" look; returns whether it supports that. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
