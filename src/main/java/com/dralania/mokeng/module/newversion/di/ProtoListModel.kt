/*
 * Implements ProtoListContract.Model by calling Retrofit services obtained from the repository
 * manager. Both methods run the request on the IO scheduler, switch to the Android main thread and
 * then map each response to its result field, so subscribers get plain data on the UI thread.
 */
package com.dralania.mokeng.module.newversion.di

import com.dralania.mokeng.module.newversion.queryMap
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ProtoListModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ProtoListContract.Model {
    override fun protoTypeList(map: Map<String, Any?>): Observable<List<ProtoInfo>> {
        // The service is looked up on every call, and the map goes through queryMap before it is
        // sent.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .protoTypeList(map.queryMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // This runs after observeOn, so the result is unwrapped on the main thread.
                it.result
            }
    }

    override fun addWant(pId: String): Observable<Int> {
        // Passes 1 as the second argument of addWant, where ProtoListModel1 passes 0.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addWant(pId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
    }
}
