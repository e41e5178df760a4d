/*
 * Subscribes to an InteractionInfo result and opens the dynamic edit page through ARouter for each
 * emitted value, attached under KEY_OBJECT. Errors are left to the RxErrorHandler-backed base
 * class.
 */
package com.dralania.mokeng.app.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.InteractionInfo
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class JumpDynamicEditErrorSubscriber(handler: RxErrorHandler) : ErrorHandleSubscriber<InteractionInfo>(handler) {

    override fun onNext(info: InteractionInfo) {
        ARouter.getInstance()
                .build("/PAGE/dynamic/edit")
                .withObject("KEY_OBJECT", info)
                .navigation()
    }
}
