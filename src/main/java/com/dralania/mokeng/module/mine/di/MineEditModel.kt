/*
 * Implements the edit contract's model over UserService. Each method requests through the Retrofit
 * service from the repository manager, subscribes on the IO scheduler, observes on the main thread
 * and emits the response's `result` field. The model keeps no state between calls, so they can be
 * made in any order.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.EditNameData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class MineEditModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), MineEditContract.Model {
    /**
     * targetId is forwarded unchecked, so an empty id still triggers a request.
     */
    override fun getUserInfo(targetId: String): Observable<UserInfo> {
        val observable = mRepositoryManager.obtainRetrofitService(UserService::class.java).getUserInfo(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
        return observable
    }

    /**
     * The map is sent unchanged as the update payload. The emitted UserInfo is whatever `result`
     * the server returns for the update.
     */
    override fun updateUserInfo(map: Map<String, Any>): Observable<UserInfo> {
        val observable = mRepositoryManager.obtainRetrofitService(UserService::class.java).updateUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
        return observable
    }

    override fun editNameData(): Observable<EditNameData> {
        val observable = mRepositoryManager.obtainRetrofitService(UserService::class.java).editNameData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
        return observable
    }
}
