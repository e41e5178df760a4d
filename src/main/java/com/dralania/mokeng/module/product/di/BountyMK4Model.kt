/*
 * Implements the contract model with the Retrofit ProductService obtained from the repository
 * manager. Both methods run the request on the io scheduler and deliver on the Android main
 * thread. Each one then maps the response to its result field, so callers see only the payload.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class BountyMK4Model
@Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), BountyMK4Contract.Model {
    // Calls backCardLottery, which takes no argument, so the detail is not chosen by an id.
    override fun luckDetail(): Observable<LuckDetail> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .backCardLottery()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
    // Passes pId to backCardLotteryOpen and returns the list of results it carries.
    override fun luckResult(pId : String): Observable<List<BlindBoxCongratulation>> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
            .backCardLotteryOpen(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
