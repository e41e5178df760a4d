/*
 * MVP contract for the new-post screen. The view receives upload progress, the topic list and the
 * finished upload result. The model returns observables for adding a post, getting the video
 * upload signature, and listing topics and albums.
 */
package com.dralania.mokeng.module.dynamic.di

import com.google.gson.JsonObject
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import io.reactivex.Observable

interface DynamicNewContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun updateProgress(progress: Int)

        fun updateTopic(topicList: List<Topic>)

        fun sendComplete(result: TXUGCPublishTypeDef.TXPublishResult)
    }

    //必须要实现IModel接口
    interface Model : IModel {
        fun dynamicAdd(map: Map<String, Any>): Observable<JsonObject>/* 发表动态 */
        fun videoSignature(): Observable<String>

        fun topicList(map: Map<String, Any>): Observable<List<Topic>> /* 话题列表 */

        fun albumList(): Observable<List<Topic>>
    }
}
