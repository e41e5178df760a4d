/*
 * Fetches studio categories and paged studio lists through the Retrofit UserService. Each request
 * runs on the IO scheduler, is delivered on the main thread and is reduced to the response's
 * result field.
 */
package com.dralania.mokeng.module.main.di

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
class StudioAllModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), StudioAllContract.Model {
    override fun studioCategoryList(): Observable<List<StudioCategory>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .studioCategoryList(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                // the first category starts out selected
                if (it.isNotEmpty()) {
                    // This runs on the main thread after observeOn and before the presenter copies
                    // the list into typeList, matching its choice of item 0's id as the starting
                    // category.
                    it[0].select = true
                }
                it
            }
    }

    override fun studioList(map: Map<String, Any>): Observable<List<StudioInfo>> {
        // The map is forwarded as the presenter builds it: pageNumber, pageSize and an optional
        // categoryId.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .studioList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
