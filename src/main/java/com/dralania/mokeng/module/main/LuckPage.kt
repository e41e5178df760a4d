/*
 * Fetches one page of the luck list for LuckFragment. The results go to a LuckPageSubscriber,
 * which updates the fragment's list.
 */
package com.dralania.mokeng.module.main

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.utils.page.Page1

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class LuckPage(private val fragment: LuckFragment) : Page1() {

    /**
     * 供订阅者读取每页条数
     */
    val loadSize: Int
        get() = pageSize

    /**
     * 获取某个页面
     */
    override fun load(pageNumber: Int, pageSize: Int) {
        // Request parameters for luckList; type is fixed at 0 for every page.
        val map = HashMap<String, Any>()
        map["pageNumber"] = pageNumber
        map["pageSize"] = pageSize
        map["type"] = 0

        // The request runs on the io scheduler, and map and the subscriber run on the main thread,
        // so the subscriber can touch views. The lifecycle binding ties the subscription to the
        // fragment's lifecycle.
        fragment.repositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }//网络请求完成后调用
            .compose<List<LuckInfo>>(RxLifecycleUtils.bindToLifecycle<List<LuckInfo>>(fragment)) //使用 Rxlifecycle,使 Disposable 和 Fragment 的生命周期同步
            .subscribe(LuckPageSubscriber(this, fragment, fragment.errorHandler))
    }
}
