/*
 * Turns the interaction detail requests into Observables for the presenter. Each method obtains a
 * Retrofit service from the repository manager, subscribes on the IO scheduler and delivers on the
 * Android main thread, so the final map also runs on the main thread. Detail and follow unwrap the
 * response's result field, while reply and praise ignore the response body.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class InteractionDetailModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), InteractionDetailContract.Model {

    // Emits the InteractionInfo held in the response's result field; the presenter then adjusts
    // its vote options before showing it.
    override fun interactionDetail(targetId: String): Observable<InteractionInfo> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java!!)
                .interactionDetail(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    // Emits true for any response that arrives; a failed request reaches subscribers as an error,
    // never as false.
    override fun replyAdd(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java)
                .replyAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }

    override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java)
                .dynamicPraise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }

    override fun follow(targetId: String): Observable<Int> {
        return mRepositoryManager
                .obtainRetrofitService(UserService::class.java)
                .follow(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }
}
