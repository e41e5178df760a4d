/*
 * Callbacks a paging list uses to report setup, page release and page selection.
 */
package com.dralania.mokeng.module.tiktok;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext,int position);

    void onPageSelected(int position, boolean bottom);
}
