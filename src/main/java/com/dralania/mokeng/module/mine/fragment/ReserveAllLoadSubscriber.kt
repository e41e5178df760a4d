/*
 * Applies each batch of reservations from a ReserveAllPage request to MineReserveAllFragment. It
 * replaces or extends mList, notifies the adapter, and closes the refresh layout and page loading
 * on success, error and completion alike. Errors reach the RxErrorHandler only after the view has
 * been reset.
 */
package com.dralania.mokeng.module.mine.fragment

import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.common_layout_recycler.*

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

internal class ReserveAllLoadSubscriber(
    private val page: ReserveAllPage,
    private val fragment: MineReserveAllFragment,
    handler: RxErrorHandler
) : ErrorHandleSubscriber<List<ReserveInfo>>(handler) {
    override fun onNext(reserveInfos: List<ReserveInfo>) {
        // A first-page batch replaces the old items instead of being appended after them.
        if (page.isFirstPage) {
            fragment.mList.clear()
        }
        fragment.mList.addAll(reserveInfos)
        fragment.mAdapter.notifyInserted(reserveInfos.size)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            ?.hideLoading(reserveInfos.size < page.currentPageSize)
        fragment.page.finishLoad(reserveInfos.isNotEmpty())
        fragment.state.showContent()
    }

    override fun onError(t: Throwable) {
        fragment.state.showContent()
        fragment.page.finishLoad(false)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            ?.hideLoading(false)
        // The base handler runs last, after the view is already reset.
        super.onError(t)
    }

    override fun onComplete() {
        super.onComplete()
        fragment.page.finishLoad()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            ?.hideLoading(false)
    }
}
