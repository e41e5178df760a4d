/*
 * Implements the single-search model: productSearch sends the parameters to ProductService and
 * emits the ProductTotal taken from the response's result field.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.ProductTotal
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class SearchModel @Inject constructor(repositoryManager: IRepositoryManager?) : BaseModel(repositoryManager), SearchContract.Model {


    override fun productSearch(map: Map<String, Any>): Observable<ProductTotal> {
        // toMutableMap copies the caller's map into a new LinkedHashMap, so whatever the service
        // does with its mutable argument never touches the caller's map.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java).productSearch(map.toMutableMap()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map{
                // Runs on the main thread.
                it.result
            }
    }
}
