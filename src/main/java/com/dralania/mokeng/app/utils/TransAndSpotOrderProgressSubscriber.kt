/*
 * Passes the product of each emitted TransAndSpot to PageUtils.transAndSpotOrderAction after
 * ProgressSubscriber's own onNext runs. A "401" ServiceException is shown as a message and ends
 * the stream as completed. The Context serves both that message and the base class, which receives
 * it cast to Activity, so it must be an Activity.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class TransAndSpotOrderProgressSubscriber(private val mContext: Context,
                                          handler: RxErrorHandler) :
    ProgressSubscriber<TransAndSpot>(mContext as Activity, handler) {
    override fun onNext(transAndSpot: TransAndSpot) {
        super.onNext(transAndSpot)
        // The stored Context, not an Activity reference held by the base class, is what reaches
        // PageUtils.
        PageUtils.transAndSpotOrderAction(mContext, transAndSpot.product)
    }

    override fun onError(e: Throwable) {
        // A "401" service error only shows its message and ends the subscription
        if (e is ServiceException && e.code == "401") {
            CommonUtils.makeText(mContext, e.msg)
            super.onComplete()
        } else {
            // Any error other than a 401 ServiceException goes through ProgressSubscriber's error
            // handling.
            super.onError(e)
        }
    }
}
