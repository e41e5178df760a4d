/*
 * Fetches the grid page's data over Retrofit: each call obtains its service from the repository
 * manager, runs the request on the IO scheduler, delivers on the main thread and unwraps the
 * response's result, so callers receive plain values.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.LuckDetail

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@ActivityScope
class BountyMK1Model @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), BountyMK1Contract.Model {

    /**
     * Loads the LuckDetail for pId from ProductService; a failed request reaches the subscriber's
     * onError, which in LuckDetailObserver hides the loading state.
     */
    override fun luckDetail(pId: String): Observable<LuckDetail> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .luckDetail(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * Sends the want request to UserService and emits the Int taken from the response's result,
     * which the view receives through wantResult.
     */
    override fun addWant(targetId: String, type: Int): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addWant(targetId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
