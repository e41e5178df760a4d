/*
 * Turns OrderService calls into observables for the order-detail presenter. Each method gets the
 * Retrofit service from the repository manager, subscribes on the io scheduler and delivers on the
 * Android main thread, so subscribers can touch views. orderDetail unwraps the response's result,
 * while confirm and update map any emitted response to true, leaving failures to the error path.
 */
package com.dralania.mokeng.module.sell.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderDetail
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class OrderDetailModel //构造方法,类似于dagger的@Inject注解,或得到实例 IRepositoryManager用于管理网络请求层,以及数据缓存层
@Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), OrderDetailContract.Model {
    override fun orderDetail(id: String): Observable<OrderDetail> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Emits only the result payload; the other fields of the response are dropped
                    // here.
                    it.result
                }
    }

    override fun orderUpdate(map: Map<String, Any>): Observable<Boolean> {
        // The map is passed as a new mutable copy, so the caller's map is not the instance handed
        // to the service.
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderUpdate(map.toMutableMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }

    override fun orderConfirm(id: String): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderConfirm(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }

}
