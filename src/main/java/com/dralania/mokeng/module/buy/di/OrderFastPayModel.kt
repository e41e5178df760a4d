/*
 * Implements the fast-pay model through the Retrofit OrderService obtained from the repository
 * manager.
 */
package com.dralania.mokeng.module.buy.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderMergeInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class OrderFastPayModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), OrderFastPayContract.Model {

    /**
     * The request runs on the io scheduler and results arrive on the main thread. Each response is
     * unwrapped to its result list, and because the map follows observeOn, it also runs on the
     * main thread.
     */
    override fun orderMerge(roleType: Int): Observable<List<OrderMergeInfo>> {
        return mRepositoryManager
            .obtainRetrofitService(OrderService::class.java)
            .orderMerge(roleType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
