/*
 * Subscribes to a CardDetail result and, for each emitted value, opens the card page through
 * ARouter with the value attached under KEY_OBJECT. Errors are left to the RxErrorHandler-backed
 * base class.
 */
package com.dralania.mokeng.app.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CardDetail
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class JumpCardDetailErrorSubscriber(handler: RxErrorHandler) : ErrorHandleSubscriber<CardDetail>(handler) {

    override fun onNext(info: CardDetail) {
        ARouter.getInstance()
                .build("/PAGE/blindBox/card")
                .withObject("KEY_OBJECT", info)
                .navigation()
    }
}
