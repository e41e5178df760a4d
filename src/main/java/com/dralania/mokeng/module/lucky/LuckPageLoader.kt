/*
 * Loads one page of list items and puts it into the fragment's shared list, adapter and refresh
 * layout. load first writes the paging values into the fragment's query map, so they go out
 * together with filters the fragment has set there, such as sort and classifyIds. It then requests
 * the list off the main thread and handles the result on it. The subscriber settles the page state
 * through finishLoad whether a page arrives, an error occurs, or the stream completes empty.
 */
package com.dralania.mokeng.module.lucky

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.page.Page1
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

internal class LuckPageLoader(private val fragment: MoLiHomeFragment):Page1() {
    override fun load(pageNumber: Int, pageSize: Int) {
        // The map is shared with the fragment and changed in place, so each call overwrites the
        // previous page's values while other keys stay.
        fragment.map["pageNumber"] = pageNumber
        fragment.map["pageSize"] = pageSize
        fragment.map["type"] = 1
        fragment.repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .luckList(fragment.map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{ it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(fragment))
            .subscribe(object : ErrorHandleSubscriber<List<LuckInfo> >(fragment.errorHandler) {
                private var received = false

                override fun onNext(list: List<LuckInfo>) {
                    received = true
                    // A first page replaces the whole list and redraws it; any later page is
                    // appended and only the new rows are announced.
                    if (isFirstPage()) {
                        fragment.mList.clear()
                    }
                    fragment.mList.addAll(AdapterDataFactory.fromLuck(list))

                    if (isFirstPage()) fragment.mAdapter.notifyDataSetChanged() else fragment.mAdapter.notifyInserted(list.size)
                    // Passes true when fewer rows came back than were asked for: pageSize 20 with
                    // 7 rows gives true, and a full 20 gives false.
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(list.size < pageSize)

                    // An empty page reports false here.
                    fragment.page.finishLoad(list.isNotEmpty())
                }

                override fun onError(t: Throwable) {
                    // The page state is settled before the error handler runs.
                    fragment.page.finishLoad(false)
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                    super.onError(t)
                }

                override fun onComplete() {
                    // Ends the load and hides loading only when no page arrived in onNext.
                    super.onComplete()
                    if (!received) {
                        fragment.page.finishLoad()
                        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                    }
                }
            })
    }
}
