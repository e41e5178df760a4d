/*
 * Opens the trans-and-spot page with each emitted TransAndSpot after ProgressSubscriber's onNext
 * has run. A "401" ServiceException only shows its message and completes the stream. The single
 * Context serves both that message and the base class, which receives it cast to Activity, so a
 * non-Activity context fails at construction.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class JumpTransAndSpotProgressSubscriber(private val mContext: Context,
                                         handler: RxErrorHandler) :
    ProgressSubscriber<TransAndSpot>(mContext as Activity, handler) {
    override fun onNext(transAndSpot: TransAndSpot) {
        super.onNext(transAndSpot)
        ARouter.getInstance()
                .build("/PAGE/transAndSpot")
                .withObject("KEY_OBJECT", transAndSpot)
                .navigation()
    }

    override fun onError(e: Throwable) {
        // A "401" service error only shows its message and ends the subscription
        if (e is ServiceException && e.code == "401") {
            CommonUtils.makeText(mContext, e.msg)
            // Completion replaces the error, so ProgressSubscriber's error handling is skipped for
            // 401.
            super.onComplete()
        } else {
            // Non-401 errors, including other ServiceException codes, use the base error path.
            super.onError(e)
        }
    }
}
