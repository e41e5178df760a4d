/*
 * Consumes one page of luck results. It resets the list on the first page, appends the converted
 * items and notifies the adapter. It then stops the refresh indicator and tells the page whether
 * any data arrived.
 */
package com.dralania.mokeng.module.newversion

import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class PageLoadSubscriber(
    private val page: MKLuckyListPage,
    private val activity: MKLuckyListActivity,
    rxErrorHandler: RxErrorHandler
) : ErrorHandleSubscriber<List<LuckInfo>>(rxErrorHandler) {
    override fun onNext(protoInfo: List<LuckInfo>) {
        // Only a first-page load clears the list, so a refresh replaces the rows while later pages
        // append to them.
        if (page.isFirstPage) {
            activity.mList.clear()
        }
        activity.mList.addAll(AdapterDataFactory.fromLuck(protoInfo))
        activity.mAdapter.notifyInserted(protoInfo.size)
        // A short page, such as 7 items with a page size of 10, passes true to hideLoading, while
        // a full page of 10 items passes false.
        activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(protoInfo.size < page.currentPageSize)
        page.finishLoad(protoInfo.isNotEmpty())
    }

    override fun onError(t: Throwable) {
        // An error reports failure to the page before the default error handler runs.
        page.finishLoad(false)
        activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
        super.onError(t)
    }

    override fun onComplete() {
        super.onComplete()
        page.finishLoad()
        activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
    }
}
