/*
 * Subscribes to a Topic result and opens the topic detail page through ARouter for each emitted
 * value under KEY_OBJECT. Errors go to the RxErrorHandler-backed base class.
 */
package com.dralania.mokeng.app.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.Topic
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class JumpTopicErrorSubscriber(handler: RxErrorHandler) : ErrorHandleSubscriber<Topic>(handler) {

    override fun onNext(topic: Topic) {
        ARouter.getInstance()
                .build("/PAGE/dynamic/detail/topic")
                .withObject("KEY_OBJECT", topic)
                .navigation()
    }
}
