/*
 * Opens the topic detail page with each emitted Topic after ProgressSubscriber's own onNext runs.
 * The Context is cast to Activity in the constructor, so anything other than an Activity throws
 * ClassCastException at creation.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.Topic
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class JumpTopicProgressSubscriber(context: Context, handler: RxErrorHandler) : ProgressSubscriber<Topic>(context as Activity, handler) {
    override fun onNext(topic: Topic) {
        super.onNext(topic)
        ARouter.getInstance()
                .build("/PAGE/dynamic/detail/topic")
                .withObject("KEY_OBJECT", topic)
                .navigation()
    }
}
