/*
 * Supplies the model side of the reply contract by sending a new reply's fields to the topic
 * service over Retrofit.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ReplyNewModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),
    ReplyNewContract.Model {

    /**
     * map { true } discards the service response, so subscribers learn only that the call
     * succeeded, and failures still reach onError. The request runs on the IO scheduler and its
     * result is delivered on the main thread.
     */
    override fun replyAdd(map: Map<String, Any>): Observable<Boolean> =
        mRepositoryManager.obtainRetrofitService(TopicService::class.java)
            .replyAdd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }
}
