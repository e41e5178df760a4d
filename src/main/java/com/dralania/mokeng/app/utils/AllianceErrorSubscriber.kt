/*
 * Subscriber for an AllianceInfo stream: each emitted item opens the alliance page with the item
 * attached under KEY_OBJECT, and errors follow ErrorHandleSubscriber's path through the
 * RxErrorHandler passed in.
 */
package com.dralania.mokeng.app.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AllianceErrorSubscriber(rxErrorHandler: RxErrorHandler) :
    ErrorHandleSubscriber<AllianceInfo>(rxErrorHandler) {

    override fun onNext(info: AllianceInfo) {
        ARouter.getInstance().build("/PAGE/game/alliance")
            .withObject("KEY_OBJECT", info)
            .navigation()
    }

}
