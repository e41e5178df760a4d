/*
 * Implements BountyMK2Contract.Model over Retrofit services obtained from the repository manager.
 * Each method builds the same chain: it calls an endpoint, performs the request on the io
 * scheduler, switches to the main thread, and unwraps the response's result field. The observables
 * are cold, so nothing is sent until the presenter subscribes. Errors reach the subscriber's
 * onError unchanged.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class BountyMK2Model @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager)
    , BountyMK2Contract.Model {
    // Detail comes from the treeDetail endpoint, not a luck-named one.
    override fun luckDetail(pId: String): Observable<LuckDetail> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .treeDetail(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    // The reward result is fetched from treeResult with the same product id.
    override fun luckResult(pId: String): Observable<MoLiRewardResult> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .treeResult(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun luckRecord(map: Map<String, Any>): Observable<MutableList<LuckRecord>> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckRecord(map.toMutableMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    // Share text comes from CommonService, while want and recharge calls go to UserService.
    override fun shareWord(targetId: String, type: Int): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
            .shareWord(targetId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    // The returned Int is passed through to the view's wantResult by whatever subscribes.
    override fun addWant(targetId: String, type: Int): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addWant(targetId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    // Unlike luckRecord, the map is passed without copying.
    override fun oqRecord(map: Map<String, Any>): Observable<MutableList<RechargeRecord>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .oqRecord(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result.toMutableList() }
    }
}
