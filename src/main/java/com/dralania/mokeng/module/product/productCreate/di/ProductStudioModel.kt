/*
 * Loads studio data through UserService: a list of studios for a parameter map and the list of
 * studio categories. Both calls run on the io scheduler, deliver on the main thread and unwrap the
 * response's result field, so subscribers receive plain lists.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ProductStudioModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ProductStudioContract.Model {
    // The parameter map is passed to the service as is, without the mutable copy the product
    // models make.
    override fun studioList(map: Map<String, Any>): Observable<List<StudioInfo>> = mRepositoryManager.obtainRetrofitService(
        UserService::class.java).studioList(map).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).map { it.result }

    override fun studioCategoryList(): Observable<List<StudioCategory>> =
        mRepositoryManager.obtainRetrofitService(UserService::class.java).studioCategoryList(0).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }.map { studioCategories ->
                // preselect the first category
                if (studioCategories.isNotEmpty()){
                    // The isNotEmpty check keeps an empty list from throwing. For categories [A,
                    // B, C], only A's isSelect is set to true, B and C keep the server's values,
                    // and the same list object is returned.
                    studioCategories[0].isSelect = true
                }
                studioCategories
            }


}
