/*
 * Paging driver for the luck list. Each load writes the paging parameters into the activity's
 * shared request map and fetches the list from ProductService on an IO thread. The unwrapped
 * result is delivered on the main thread to a PageLoadSubscriber that is bound to the activity's
 * lifecycle.
 */
package com.dralania.mokeng.module.newversion

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.utils.page.Page1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MKLuckyListPage(private val activity: MKLuckyListActivity) : Page1() {
    // Exposes the protected page size to the load subscriber
    val currentPageSize: Int
        get() = pageSize

    override fun load(pageNumber: Int, size: Int) {
        activity.map["pageNumber"] = pageNumber
        activity.map["pageSize"] = size
        // The map belongs to the activity, so these three keys overwrite the values from earlier
        // loads, and type is always 1.
        activity.map["type"] = 1
        activity.repositoryManager
            .obtainRetrofitService(ProductService::class.java).luckList(activity.map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(activity))
            .subscribe(PageLoadSubscriber(this,activity,activity.errorHandler))
    }
}
