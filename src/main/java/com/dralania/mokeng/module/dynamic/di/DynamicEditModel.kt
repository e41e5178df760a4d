/*
 * Wraps each TopicService call for the post editor as an Observable that runs the request on the
 * IO scheduler and delivers its unwrapped result on the main thread. Every method fetches the
 * Retrofit service from the repository manager, applies the same scheduler pair and then maps the
 * response wrapper to its result field.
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
class DynamicEditModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), DynamicEditContract.Model {
    override fun dynamicEdit(map: Map<String, Any>): Observable<JsonObject> {
        // The map comes after observeOn, so the unwrapping runs on the main thread. A null result
        // is replaced with an empty JsonObject, so subscribers always receive an object.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .dynamicEdit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as JsonObject? ?: JsonObject() }
    }

    override fun topicList(map: Map<String, Any>):Observable<MutableList<Topic>> {
        // The cast to MutableList<Topic> is unchecked for its element type, so list contents are
        // not verified at this point.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .topicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as MutableList<Topic>}
    }

    override fun videoSignature(): Observable<String>{
        // Emits the signature string used to authorise the video upload. It is the raw result
        // field, with no fallback applied.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .videoSignature()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun albumList(): Observable<MutableList<Topic>> {
        // This call takes no parameters and unwraps the album list with the same unchecked list
        // cast that topicList uses.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .albumList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as MutableList<Topic> }
    }
}
