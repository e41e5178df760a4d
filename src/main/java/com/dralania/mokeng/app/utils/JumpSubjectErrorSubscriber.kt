/*
 * Subscribes to a Subject result and opens the subject home page through ARouter for each emitted
 * value. A ServiceException with code "401" has its message shown through CommonUtils.makeText,
 * and the stream then completes instead of failing. Every other error goes to the
 * RxErrorHandler-backed base class.
 */
package com.dralania.mokeng.app.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.Subject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class JumpSubjectErrorSubscriber(handler: RxErrorHandler,
                                 private val context: Context) : ErrorHandleSubscriber<Subject>(handler) {

    override fun onNext(subject: Subject) {
        ARouter.getInstance()
                .build("/PAGE/subject/home")
                .withObject("KEY_OBJECT", subject)
                .navigation()
    }

    override fun onError(e: Throwable) {
        // A "401" service error only shows its message and ends the subscription
        if (e is ServiceException && e.code == "401") {
            CommonUtils.makeText(context, e.msg)
            // Calling onComplete rather than super.onError means the RxErrorHandler never sees
            // this error.
            super.onComplete()
        } else {
            super.onError(e)
        }
    }
}
