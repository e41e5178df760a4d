/*
 * Wraps three address endpoints of UserService as Rx streams for the address presenter. Each
 * method gets the Retrofit service from the repository manager, runs the request on the IO
 * scheduler and delivers results on the Android main thread. The list call unwraps the response's
 * `result`. Delete and update ignore the response body and just signal that the request finished.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class MineAddressModel @Inject constructor(repositoryManager: IRepositoryManager)
    : BaseModel(repositoryManager), MineAddressContract.Model {

    /**
     * The `result` list is emitted as-is, and the presenter replaces its whole list with it.
     */
    override fun addressList(): Observable<List<AddressInfo>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .addressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
        
    }

    /**
     * Emits true for any response the service emits, whatever its contents. A failed request
     * arrives as onError, never as false.
     */
    override fun addressDelete(id: String): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .addressDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
        
    }

    override fun addressUpdate(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .addressUpdate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
        
    }
}
