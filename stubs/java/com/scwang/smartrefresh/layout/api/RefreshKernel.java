/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers in onInitialized. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
