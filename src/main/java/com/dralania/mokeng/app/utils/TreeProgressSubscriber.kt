/*
 * Runs ProgressSubscriber's onNext, then routes each LuckDetail to the bounty tree page under
 * KEY_OBJECT. In onError, a ServiceException with code "401" has its msg passed to
 * CommonUtils.makeText and the subscriber is completed. All other errors go to the base onError.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * The context must be an Activity, or the cast throws ClassCastException when this is built.
 */
class TreeProgressSubscriber(private val context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<LuckDetail>(context as Activity, rxErrorHandler) {

    override fun onNext(luckDetail: LuckDetail) {
        super.onNext(luckDetail)
        ARouter.getInstance().build("/PAGE/product/bounty/tree")
            .withObject("KEY_OBJECT", luckDetail)
            .navigation()
    }

    /**出错*/
    override fun onError(e: Throwable) {
        when (e) {
            // token失效，登陆失败
            is ServiceException -> if (e.code == "401") {
                CommonUtils.makeText(context, e.msg)
                super.onComplete()
                // For a 401, the base onComplete runs instead of onError, and the return stops
                // super.onError from running as well.
                return
            }
        }
        super.onError(e)
    }
}
