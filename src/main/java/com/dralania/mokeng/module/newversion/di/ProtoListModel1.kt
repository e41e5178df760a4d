/*
 * Implements ProtoListContract1.Model with Retrofit services from the repository manager. Each of
 * its three methods runs the request on the IO scheduler, switches to the Android main thread and
 * maps the response to its result field. Because the mapping comes after observeOn, unwrapping
 * happens on the main thread, and a failed request reaches the subscriber as an onError call
 * instead of a result.
 */
package com.dralania.mokeng.module.newversion.di

import com.dralania.mokeng.module.newversion.queryMap
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ProtoListModel1 @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), ProtoListContract1.Model {

    override fun luckList(map: Map<String, Any>): Observable<List<LuckInfo>> {
        // The parameter map goes through queryMap before ProductService receives it.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckList(map.queryMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
    }

    override fun moLiClassify(): Observable<List<AuctionProductType>> {
        // Takes no parameters; it fetches the category list from ProductService.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .moLiClassify()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
    }

    override fun addWant(pId: String): Observable<Int> {
        // Passes 0 as the second argument of addWant, where ProtoListModel and ProtoListModel2
        // pass 1.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addWant(pId, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
    }

}
