/*
 * Opens the subject home page with each emitted Subject after ProgressSubscriber's onNext, and
 * turns a "401" ServiceException into a shown message followed by completion. The same Context is
 * kept for that message and is also cast to Activity for the base class, so it must be an
 * Activity.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.Subject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class JumpSubjectProgressSubscriber(private val mContext: Context, handler: RxErrorHandler) :
    ProgressSubscriber<Subject>(mContext as Activity, handler) {
    override fun onNext(subject: Subject) {
        super.onNext(subject)
        ARouter.getInstance()
                .build("/PAGE/subject/home")
                .withObject("KEY_OBJECT", subject)
                .navigation()
    }

    override fun onError(e: Throwable) {
        // A "401" service error only shows its message and ends the subscription
        if (e is ServiceException && e.code == "401") {
            CommonUtils.makeText(mContext, e.msg)
            // Completing here skips ProgressSubscriber's error path for the 401 case.
            super.onComplete()
        } else {
            // Every other error takes ProgressSubscriber's normal error path.
            super.onError(e)
        }
    }
}
