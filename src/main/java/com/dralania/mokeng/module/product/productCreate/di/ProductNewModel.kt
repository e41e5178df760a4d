/*
 * Implements the new-product model with three Retrofit calls: two go through ProductService and
 * one through CommonService. Each is subscribed on the io scheduler and observed on the main
 * thread, so presenters can update views directly in onNext.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BaiDu
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ProductNewModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ProductNewContract.Model {
    // Unwraps the response's result field, so callers receive the warning text alone.
    override fun productWarn(): Observable<String> = mRepositoryManager.obtainRetrofitService(ProductService::class.java)
        .productWarn().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result }

    // As with editing, the response body is ignored and each success is reported as true. The map
    // is copied into a mutable one for the service.
    override fun productAdd(map: Map<String, Any>): Observable<Boolean> =
        mRepositoryManager.obtainRetrofitService(ProductService::class.java).productAdd(map.toMutableMap()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { true }

    // Passes the fixed string "json" together with the caller's location. The BaiDu response is
    // returned unchanged, with no result unwrapping.
    override fun baidu(location: String): Observable<BaiDu> =  mRepositoryManager.obtainRetrofitService(CommonService::class.java)
        .baidu("json",location)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())


}
