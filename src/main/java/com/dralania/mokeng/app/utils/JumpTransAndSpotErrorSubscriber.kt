/*
 * Subscribes to a TransAndSpot result and opens the trans-and-spot page through ARouter with each
 * emitted value under KEY_OBJECT. The Context is used only to show the message of a
 * ServiceException whose code is "401". That case completes the stream instead of failing it, and
 * all other errors go to the RxErrorHandler base.
 */
package com.dralania.mokeng.app.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class JumpTransAndSpotErrorSubscriber(handler: RxErrorHandler,
                                      private val mContext: Context) : ErrorHandleSubscriber<TransAndSpot>(handler) {

    override fun onNext(transAndSpot: TransAndSpot) {
        ARouter.getInstance()
                .build("/PAGE/transAndSpot")
                .withObject("KEY_OBJECT", transAndSpot)
                .navigation()
    }

    override fun onError(e: Throwable) {
        // A "401" service error only shows its message and ends the subscription
        if (e is ServiceException && e.code == "401") {
            CommonUtils.makeText(mContext, e.msg)
            // The error is consumed here, so the handler does not report it a second time.
            super.onComplete()
        } else {
            super.onError(e)
        }
    }
}
