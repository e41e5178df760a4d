/*
 * Implements the reply list model by obtaining TopicService from the repository manager on each
 * call; every request subscribes on the IO scheduler and delivers its results on the Android main
 * thread.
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
class ReplyListModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ReplyListContract.Model {
    // Because observeOn comes before map, the unwrapping to the response's result runs on the main
    // thread.
    override fun replyList(map: Map<String, Any>): Observable<ReplyTotal> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java)
                .replyList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    // The response body is discarded and each emitted item becomes true, so a failure reaches the
    // caller only as an error signal.
    override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java)
                .dynamicPraise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }

    // Like addPraise, this emits true for each response and reports failure only through onError.
    override fun replyDelete(id: String): Observable<Boolean> {
        return mRepositoryManager
                .obtainRetrofitService(TopicService::class.java)
                .replyDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
    }
}
