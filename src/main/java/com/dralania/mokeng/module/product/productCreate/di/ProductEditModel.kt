/*
 * Sends the product edit request through the ProductService Retrofit service from the repository
 * manager. The request runs on the io scheduler and is delivered on the main thread.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ProductEditModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ProductEditContract.Model {
    // The response body is dropped, so each successful emission becomes true and failures reach
    // the subscriber as errors. The map is copied into a new mutable map for the service call.
    override fun productEdit(map: Map<String, Any>): Observable<Boolean> =
        mRepositoryManager.obtainRetrofitService(ProductService::class.java).productEdit(map.toMutableMap()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map {true}

}
