/*
 * Defines the view and model contracts for editing and publishing a dynamic post, covering upload
 * progress, topic and album lists and the video signing step.
 */
package com.dralania.mokeng.module.dynamic.di

import com.google.gson.JsonObject
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import io.reactivex.Observable

interface DynamicEditContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条和显示打字等
    interface View : IView {

        /**
         * Receives the current upload progress of the video being published.
         */
        fun updateProgress(progress:Int)

        fun updateTopic(topicList: MutableList<Topic>)

        /**
         * Called with the publish result once the video upload finishes.
         */
        fun sendComplete(result: TXUGCPublishTypeDef.TXPublishResult)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,定义能够描述数据操作的抽象方法
    interface Model : IModel {
        /**
         * Submits the edited post's fields as a key-value map and emits the server's JSON reply.
         */
        fun dynamicEdit(map: Map<String, Any>):Observable<JsonObject>

        fun topicList(map: Map<String, Any>):Observable<MutableList<Topic>>

        fun videoSignature(): Observable<String>

        fun albumList(): Observable<MutableList<Topic>>
    }
}
