/*
 * Loads the transferable order lists through OrderService. Both methods run the request on the io
 * scheduler, deliver it on the main thread, and unwrap the response's result field, so presenters
 * receive the bare list.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.TransferInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class TransferPickModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager), TransferPickContract.Model {

    override fun transferList(): Observable<MutableList<TransferInfo>> {
        return mRepositoryManager
                .obtainRetrofitService(OrderService::class.java)
                .transferList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // RxJava 2 does not allow a mapper to return null. If result is null, the
                    // stream ends with an error instead of a value.
                    it.result
                }
    }

    override fun transferList(protoId: String): Observable<List<TransferInfo>> {
        return mRepositoryManager
                .obtainRetrofitService(OrderService::class.java)
                .transferList(protoId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
    }
}
