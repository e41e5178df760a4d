/*
 * Fetches, updates and confirms orders through the Retrofit OrderService that the repository
 * manager provides. Each request runs on the io scheduler and delivers on the Android main thread,
 * so subscribers may touch views directly.
 */
package com.dralania.mokeng.module.buy.di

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
class OrderDetailModel
@Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), OrderDetailContract.Model {
    override fun orderDetail(id: String): Observable<OrderDetail?> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result as OrderDetail? }
    }

    // The response body is ignored: every emission becomes true, and a failed request reaches
    // subscribers only through onError. Null-valued entries are dropped first, so {id=5,
    // remark=null} sends only id.
    override fun orderUpdate(map: Map<String, Any?>): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderUpdate(map.filterValues { it != null } as MutableMap<String, Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t ->
                    true
                }
    }

    // As in orderUpdate, any response maps to true.
    override fun orderConfirm(id: String): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderConfirm(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }
}
