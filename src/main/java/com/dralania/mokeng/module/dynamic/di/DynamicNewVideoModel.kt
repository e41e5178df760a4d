/*
 * Implements the contract model with TopicService, obtained through the repository manager's
 * Retrofit services. Each call subscribes on the io scheduler, delivers on the Android main thread
 * and unwraps the response's result field, so subscribers can touch views directly.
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
class DynamicNewVideoModel
@Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), DynamicNewVideoContract.Model {
    override fun topicList(map: Map<String, Any>): Observable<List<Topic>> {
        // Passes the paging and type map straight through as the request parameters.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .topicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
    }

    // Emits the server-issued signature string that the upload SDK needs before it can publish.
    override fun videoSignature(): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .videoSignature()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
    }

    // A null result becomes an empty JsonObject, so callers always get an object they can test
    // with has(); the other two methods pass result through as it is.
    override fun dynamicAdd(map: Map<String, Any>): Observable<JsonObject> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .dynamicAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result ?: JsonObject() }
    }
}
