/*
 * Fetches the want list and toggles want state. Both calls go to the Retrofit UserService from the
 * repository manager, run on the IO scheduler, deliver on the main thread and unwrap each
 * response's result field.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@ActivityScope
class MineWantModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), MineWantContract.Model {

    override fun wantList(map: Map<String, Any>): Observable<List<HistoryBrowse>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).wantList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun addWant(pId: String, type: Int): Observable<Int> {
        // The unwrapped result is the item's new want state and is passed unchanged to the
        // presenter.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).addWant(pId,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
