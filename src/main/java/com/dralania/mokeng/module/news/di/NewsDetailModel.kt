/*
 * Wraps the news-detail network calls as RxJava streams that run on the IO scheduler and deliver
 * results on the Android main thread. Each method gets a Retrofit service from the repository
 * manager, calls one endpoint and maps its response. Detail and list calls unwrap the result
 * field. Reply add, reply delete and praise emit true when a response arrives. The action record
 * emits no items. No state is kept between calls, so any ordering is up to the caller.
 */
package com.dralania.mokeng.module.news.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Activity-scoped, so injections within one activity component share a single instance.
 */
@ActivityScope
class NewsDetailModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), NewsDetailContract.Model {

    override fun newsDetail(targetId: String): Observable<InteractionInfo> =
        mRepositoryManager.obtainRetrofitService(TopicService::class.java).newsDetail(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }

    override fun studioNoticeDetail(targetId: String): Observable<InteractionInfo> =
        mRepositoryManager.obtainRetrofitService(TopicService::class.java).studioNoticeDetail(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }

    /**
     * The response body is discarded, so any emission means success; failures arrive as onError,
     * never as false.
     */
    override fun replyAdd(map: Map<String, Any>): Observable<Boolean> =
        mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyAdd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }

    override fun replyList(map: Map<String, Any>): Observable<ReplyTotal> =
        mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }

    override fun replyDelete(id: String): Observable<Boolean> =
        mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyDelete(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }

    /**
     * News praise goes through the dynamicPraise endpoint of TopicService.
     */
    override fun addPraise(map: Map<String, Any>): Observable<Boolean> =
        mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }

    /**
     * flatMap to an empty stream drops the response, so subscribers see only onComplete or
     * onError, never onNext.
     */
    override fun actionRecord(map: Map<String, Any>): Observable<Void> =
        mRepositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { Observable.empty<Void>() }
}
