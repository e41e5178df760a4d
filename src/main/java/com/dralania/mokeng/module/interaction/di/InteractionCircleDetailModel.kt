/*
 * Implements the circle detail model on TopicService, which is obtained from the repository
 * manager on each call. Every method subscribes on the io scheduler, observes on the main thread
 * and only then maps the response, so both the map and the caller's subscriber run on the main
 * thread.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * ActivityScope gives one model per built component.
 */
@ActivityScope
class InteractionCircleDetailModel
@Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),
        InteractionCircleDetailContract.Model {

    // Unwraps the response's result field; circleDynamic and circleApply do the same.
    override fun circleDetail(targetId: String) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleDetail(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }

    override fun circleDynamic(map: Map<String, Any>) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleDynamic(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }

    // Praise goes through dynamicPraise and the response body is dropped, so any success emits
    // true.
    override fun addPraise(map: Map<String, Any>) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { true }

    override fun circleApply(targetId: String, content: String) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleApply(targetId, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }
    // As with addPraise, success emits true regardless of the body.
    override fun circleQuit(targetId: String) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleQuit(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { true }


}
