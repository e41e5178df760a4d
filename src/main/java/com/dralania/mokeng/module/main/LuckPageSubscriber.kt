/*
 * Applies each page response to LuckFragment's shared list and ends the refresh or load-more
 * state, whether the request succeeds, fails or completes.
 */
package com.dralania.mokeng.module.main

import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.hideLoading
import kotlinx.android.synthetic.main.common_layout_recycler.*

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class LuckPageSubscriber(
    private val page: LuckPage,
    private val fragment: LuckFragment,
    handler: RxErrorHandler
) : ErrorHandleSubscriber<List<LuckInfo>>(handler) {
    override fun onNext(dynamicInfos: List<LuckInfo>) {
        // A first-page result replaces the list, and later pages append to it.
        if (page.isFirstPage()) {
            fragment.mData.clear()
        }
        fragment.mData.addAll(dynamicInfos)
        fragment.mAdapter.notifyDataSetChanged()
        // Passes true when the page came back short. For example, with loadSize 10, seven items
        // give true and ten give false.
        fragment.swipeRefresh?.hideLoading(dynamicInfos.size < page.loadSize)
        fragment.page.finishLoad(dynamicInfos.isNotEmpty())
        fragment.state.showContent()
    }

    override fun onError(t: Throwable) {
        fragment.state.showContent()
        fragment.page.finishLoad(false)
        fragment.swipeRefresh?.hideLoading(false)
        // The UI is reset first, and then the error goes on to the RxErrorHandler through super.
        super.onError(t)
    }

    override fun onComplete() {
        super.onComplete()
        fragment.page.finishLoad()
        fragment.swipeRefresh?.hideLoading(false)
    }
}
