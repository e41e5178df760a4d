/*
 * Implements the new-post model. Each call gets TopicService from the repository manager and runs
 * the request on the io scheduler. The result is delivered on the Android main thread, and the
 * response is unwrapped to its result field. dynamicAdd is the only method that replaces a null
 * result, with an empty JsonObject; the others pass result through unchanged.
 */
package com.dralania.mokeng.module.dynamic.di

import com.google.gson.JsonObject
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.Topic
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class DynamicNewModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), DynamicNewContract.Model {

    override fun dynamicAdd(map: Map<String, Any>): Observable<JsonObject> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as JsonObject? ?: JsonObject() }
    }

    override fun topicList(map: Map<String, Any>): Observable<List<Topic>> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).topicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun videoSignature(): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).videoSignature()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun albumList(): Observable<List<Topic>> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).albumList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }
}
