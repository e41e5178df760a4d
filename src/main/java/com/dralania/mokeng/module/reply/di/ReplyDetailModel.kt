/*
 * Performs the reply detail network calls through the TopicService Retrofit interface taken from
 * the repository manager. Each call subscribes on the IO scheduler and delivers on the Android
 * main thread, so the presenter's subscribers can update views directly.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ReplyDetailModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),ReplyDetailContract.Model {
    /**
     * The response body is dropped and mapped to true. A failed request reaches the subscriber as
     * onError, so false is never emitted.
     */
    override fun replyAdd(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { true}
    }

    /**
     * Unwraps the response and emits only its result field.
     */
    override fun replyChildren(map: Map<String, Any>): Observable<ReplyTotal> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyChildren(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { it.result }
    }

    override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
        // Backed by the dynamicPraise endpoint of TopicService.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { true}
    }

    override fun replyDelete(id: String): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { true}
    }
}
