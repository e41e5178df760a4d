/*
 * Subscribes to a TransAndSpot result and passes its product, with the stored Context, to
 * PageUtils.transAndSpotOrderAction instead of navigating directly. A ServiceException with code
 * "401" shows its message and completes the subscription. All other errors reach the
 * RxErrorHandler-backed base class.
 */
package com.dralania.mokeng.app.utils

import android.content.Context
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class TransAndSpotOrderErrorSubscriber(handler: RxErrorHandler,
                                       private val mContext: Context) : ErrorHandleSubscriber<TransAndSpot>(handler) {

    override fun onNext(transAndSpot: TransAndSpot) {
        PageUtils.transAndSpotOrderAction(mContext, transAndSpot.product)
    }

    override fun onError(e: Throwable) {
        // A "401" service error only shows its message and ends the subscription
        if (e is ServiceException && e.code == "401") {
            CommonUtils.makeText(mContext, e.msg)
            // Because the error is turned into completion, the handler never reports this 401
            // error.
            super.onComplete()
        } else {
            super.onError(e)
        }
    }
}
