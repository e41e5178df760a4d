/*
 * Fetches studio categories and paged studio lists through the Retrofit UserService. Each request
 * runs on the IO scheduler and delivers its unwrapped result list on the Android main thread,
 * ready for the presenter to put into its adapters.
 */
package com.dralania.mokeng.module.studio.di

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
class MallStudioModel
@Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),
    MallStudioContract.Model {

    // Selecting the first category here agrees with the presenter, which loads the first
    // category's studios as soon as this list arrives, so the highlighted tab and the shown
    // studios match.
    override fun studioCategoryList(): Observable<List<StudioCategory>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .studioCategoryList(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map { studioCategories ->
                // the first category starts out selected
                if (studioCategories.isNotEmpty()) studioCategories[0].select = true
                studioCategories
            }
    }

    // The map is sent unchanged; the presenter fills in pageNumber, pageSize and, when set,
    // categoryId.
    override fun studioList(map: Map<String, Any>): Observable<List<StudioInfo>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .studioList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

}
