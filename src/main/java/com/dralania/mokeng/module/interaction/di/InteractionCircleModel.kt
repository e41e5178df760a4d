/*
 * Implements the circle model on TopicService, which is fetched from the repository manager on
 * each call. Each method runs the request on the io scheduler, switches to the main thread, and
 * maps the response there, either to its result field or to true.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class InteractionCircleModel
@Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),
        InteractionCircleContract.Model {

    // circleHot, circleMy, circleApply, dynamicHotList and topicList all unwrap result and pass
    // their arguments straight through.
    override fun circleHot(map: Map<String, Any>) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleHot(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }

    override fun circleMy(map: Map<String, Any>) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleMy(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }

    // Takes no parameters, unlike the other list requests.
    override fun circleRecommend() = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleRecommend()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }

    override fun circleApply(targetId: String, content: String) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).circleApply(targetId, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }
    override fun dynamicHotList(map: Map<String, Any>) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicHotList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }
    // Any successful praise emits true; the body is not read, so the caller learns of a failure
    // only through onError.
    override fun addPraise(map: Map<String, Any>) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { true }
    override fun topicList(map: Map<String, Any>) = mRepositoryManager.obtainRetrofitService(TopicService::class.java).topicList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }


}
