/*
 * Builds the request for one page of user-center search results and subscribes
 * UserCenterHomeSearchLoadSubscriber to it, bound to the activity's lifecycle. It reads targetId
 * and mKeyWord from the activity at load time, so each call uses whatever text is current.
 */
package com.dralania.mokeng.module.usercenter

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.utils.page.Page1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserCenterHomeSearchPage(
        private val searchActivity: UserCenterHomeSearchActivity) : Page1() {

    internal val currentPageSize: Int
        get() = pageSize

    override fun load(pageNumber: Int, pageSize: Int) {
        val parame = HashMap<String, Any>()
        parame["pageNumber"] = pageNumber
        parame["pageSize"] = pageSize
        // Null or blank values are left out of the map rather than sent empty.
        if (searchActivity.targetId?.isNotBlank() == true) {
            parame["targetId"] = searchActivity.targetId!!
        }
        if (searchActivity.mKeyWord?.isNotBlank() == true) {
            parame["keyword"] = searchActivity.mKeyWord!!
        }
        searchActivity.obtainRepositoryManager().obtainRetrofitService(UserService::class.java)
                .userCenterHome(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .map {
                    // This runs on the main thread because observeOn comes before the maps, and
                    // every item gets a showCount of 3, the same as the grid's column count.
                    it.list.forEach { item -> item.showCount = 3 }
                    it
                }
                .compose(RxLifecycleUtils.bindToLifecycle(searchActivity))
                .subscribe(UserCenterHomeSearchLoadSubscriber(this, searchActivity, searchActivity.obtainErrorHandler()))
    }

}
