/*
 * Opens the dynamic edit page with each emitted InteractionInfo once ProgressSubscriber's own
 * onNext has run. The constructor casts the Context to Activity, so an application or service
 * context throws ClassCastException as soon as the subscriber is built.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.InteractionInfo
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class JumpDynamicEditProgressSubscriber(context: Context, handler: RxErrorHandler) :
    ProgressSubscriber<InteractionInfo>(context as Activity, handler) {
    override fun onNext(info: InteractionInfo) {
        super.onNext(info)
        ARouter.getInstance()
                .build("/PAGE/dynamic/edit")
                .withObject("KEY_OBJECT", info)
                .navigation()
    }
}
