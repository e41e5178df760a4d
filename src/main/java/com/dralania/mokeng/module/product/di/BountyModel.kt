/*
 * Fetches bounty data over Retrofit for the presenters. Each method gets a service from the
 * repository manager, runs the call on the IO scheduler, delivers on the Android main thread and
 * unwraps the response's result field, so subscribers get only the payload. Nothing is cached
 * here, so every subscription makes a fresh request.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class BountyModel @Inject constructor(repositoryManager: IRepositoryManager)
    : BaseModel(repositoryManager)
        , BountyContract.Model {
    override fun luckDetail(pId: String): Observable<LuckDetail> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckDetail(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * toMutableMap copies the caller's map, so the service gets its own mutable copy and the
     * caller's map is not handed on.
     */
    override fun luckRecord(map: Map<String, Any>): Observable<MutableList<LuckRecord>> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckRecord(map.toMutableMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * type is passed through unchanged; the presenter sends 26.
     */
    override fun shareWord(targetId: String, type: Int): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
            .shareWord(targetId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * The returned Int is the server's result as is; the presenter shows it through wantResult.
     */
    override fun addWant(targetId: String, type: Int): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addWant(targetId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * The result is copied into a fresh mutable list, so callers can change it without touching
     * the response object.
     */
    override fun luckTry(pId : String): Observable<MutableList<LuckCongratulation>> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckTry(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result.toMutableList() }
    }
}
