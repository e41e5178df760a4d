/*
 * Declares the model and view interfaces for the new-video screen. The model returns RxJava
 * observables for topics, an upload signature and post submission, and the view receives topics,
 * upload progress and the finished publish result.
 */
package com.dralania.mokeng.module.dynamic.di

import com.google.gson.JsonObject
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import io.reactivex.Observable

interface DynamicNewVideoContract {
    interface Model : IModel {
        fun topicList(map: Map<String, Any>): Observable<List<Topic>>
        fun videoSignature(): Observable<String>
        fun dynamicAdd(map:Map<String,Any>): Observable<JsonObject>
    }

    interface View : IView {
        fun updateTopic(topicList: List<Topic>)
        fun updateProgress(progress:Int)
        fun send(result: TXUGCPublishTypeDef.TXPublishResult)
    }
}
