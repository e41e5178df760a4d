/*
 * Each page request writes its paging keys into the fragment's shared query map. It then fetches
 * through ProductService on an IO thread and delivers on the main thread, bound to the fragment's
 * lifecycle. A successful result replaces or extends the fragment's list and settles the refresh
 * layout. A failure closes the load as empty and passes the error on to the fragment's error
 * handler.
 */
package com.dralania.mokeng.module.lucky

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * Pages the 一番赏 grid the way LuckPageLoader pages the 魔力赏 one: the fragment's query map plus
 * the paging keys and type 2, results into its mList and mAdapter.
 */
internal fun initPage(fragment: IChiBanHomeFragment): IPage = object : Page1() {
    override fun load(pageNumber: Int, pageSize: Int) {
        // The keys go into the fragment's own map, so they stay there after the call and overwrite
        // the previous page's values.
        fragment.map["pageNumber"] = pageNumber
        fragment.map["pageSize"] = pageSize
        fragment.map["type"] = 2
        fragment.repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .luckList(fragment.map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(fragment))
            .subscribe(object : ErrorHandleSubscriber<List<LuckInfo>>(fragment.errorHandler) {
                override fun onNext(list: List<LuckInfo>) {
                    // On the first page the old items are cleared, so a refresh replaces the list;
                    // later pages append.
                    if (isFirstPage) fragment.mList.clear()
                    fragment.mList.addAll(AdapterDataFactory.fromLuck(list))
                    fragment.mAdapter.notifyInserted(list.size)
                    // A short page, e.g. 7 items with pageSize 20, passes true to hideLoading; a
                    // full page of 20 passes false.
                    fragment.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(list.size < pageSize)
                    finishLoad(list.isNotEmpty())
                }

                override fun onError(t: Throwable) {
                    // The load is closed as empty before super.onError hands the error to the
                    // error handler.
                    finishLoad(false)
                    fragment.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                    super.onError(t)
                }
            })
    }
}
