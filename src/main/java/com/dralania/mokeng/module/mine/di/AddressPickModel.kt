/*
 * Implements the address-pick model over UserService from the repository manager. Every call runs
 * its request on the io scheduler and delivers results on the main thread.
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
class AddressPickModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), AddressPickContract.Model {
    override fun addressList(): Observable<List<AddressInfo>> {
        // The map comes after observeOn, so unwrapping the response's result happens on the main
        // thread.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .addressList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun addressDelete(id: String): Observable<Boolean> {
        // Any emitted response becomes true, so success is signalled only by an emission; a failed
        // request reaches subscribers as onError rather than as false.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addressDelete(id).subscribeOn(Schedulers.io())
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
