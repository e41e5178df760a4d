/*
 * Searches studio prototypes by passing the parameter map to UserService.studioPrototypeList. The
 * call runs on the IO scheduler, results are delivered on the Android main thread, and each
 * response is unwrapped to its result list.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioPrototype
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class SearchStudioModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager), SearchStudioContract.Model {
    override fun studioPrototypeSearch(map: Map<String, Any>): Observable<MutableList<StudioPrototype>> =
            mRepositoryManager.obtainRetrofitService(UserService::class.java).studioPrototypeList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Only each response's result field reaches subscribers.
                        it.result
                    }


}
