/*
 * Fetches expert users and expert interactions and sends praise for the expert screen. Each call
 * obtains a Retrofit service from the repository manager, runs on the IO scheduler, delivers on
 * the main thread and then maps the response there.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class InteractionExpertModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), InteractionExpertContract.Model {

    // Both list queries pass the caller's map through unchanged and emit the list held in the
    // response's result field.
    override fun getUserExpertList(map: Map<String, Any>): Observable<MutableList<UserExpertInfo>> {
        return mRepositoryManager
                .obtainRetrofitService(UserService::class.java!!)
                .getUserExpertList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun dynamicExpertList(map: Map<String, Any>): Observable<MutableList<InteractionInfo>> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java!!)
                .dynamicExpertList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    // Uses the same praise endpoint as the detail model and emits true for any response; failures
    // arrive as errors.
    override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java)
                .dynamicPraise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }
}
