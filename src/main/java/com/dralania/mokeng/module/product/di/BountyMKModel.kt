/*
 * Implements the BountyMK model by obtaining a Retrofit service from the repository manager on
 * each call and wrapping every request the same way. The request subscribes on the io scheduler,
 * observes on the Android main thread and maps each response to its result field. Subscribers
 * therefore receive the bare payload on the main thread, and request failures arrive as onError.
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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@ActivityScope
class BountyMKModel @Inject constructor( repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), BountyMKContract.Model {

    override fun luckDetail(pId: String): Observable<LuckDetail> {
        // The map comes after observeOn, so unwrapping result runs on the main thread.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckDetail(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun luckRecord(map: Map<String, Any>): Observable<List<LuckRecord>> {
        // toMutableMap copies the caller's read-only map into a new mutable map, which the service
        // call receives instead of the original.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckRecord(map.toMutableMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun shareWord(targetId: String, type:Int): Observable<String> {
        // Uses CommonService rather than ProductService. addWant below uses UserService, so each
        // call may come from a different service interface.
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
            .shareWord(targetId,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun addWant(targetId: String, type: Int): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addWant(targetId,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
