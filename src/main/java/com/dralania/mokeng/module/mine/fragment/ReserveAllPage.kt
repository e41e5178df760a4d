/*
 * Given a page number and size, fetches one page of reservations through CommonService.reserveList
 * and hands the list to ReserveAllLoadSubscriber. The request runs on the io scheduler and results
 * arrive on the main thread. The subscription is bound to the fragment's lifecycle.
 */
package com.dralania.mokeng.module.mine.fragment

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.utils.page.Page1

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

internal class ReserveAllPage(private val fragment: MineReserveAllFragment) : Page1() {
    // Exposes the protected page size to the load subscriber
    val currentPageSize: Int
        get() = pageSize

    override fun load(pageNumber: Int, pageSize: Int) {
        val map = HashMap<String, Any>()
        map["pageNumber"] = pageNumber
        map["pageSize"] = pageSize
        // type is fixed at 2 for every request.
        map["type"] = 2
        fragment.repositoryManager
            .obtainRetrofitService(CommonService::class.java)
            .reserveList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Runs on the main thread because map follows observeOn, so the subscriber
                // receives only the list.
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(fragment))
            .subscribe(ReserveAllLoadSubscriber(this, fragment, fragment.errorHandler))
    }
}
