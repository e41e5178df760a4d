/*
 * Runs ProgressSubscriber's onNext and then routes each LuckDetail to the back-card bounty page
 * under KEY_OBJECT. In onError, a ServiceException with code "401" is reported through
 * CommonUtils.makeText and turned into completion. All other errors take the base onError path.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Constructing this with a Context that is not an Activity throws ClassCastException from the
 * cast.
 */
class BackCardLotteryProgressSubscriber(private val context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<LuckDetail>(context as Activity, rxErrorHandler) {

    override fun onNext(luckDetail: LuckDetail) {
        super.onNext(luckDetail)
        ARouter.getInstance().build("/PAGE/product/bounty/backcard")
            .withObject("KEY_OBJECT", luckDetail)
            .navigation()
    }

    /**出错*/
    override fun onError(e: Throwable) {
        when (e) {
            // token失效，登陆失败
            is ServiceException -> if (e.code == "401") {
                CommonUtils.makeText(context, e.msg)
                // Completing here instead of erroring means ProgressSubscriber's onError is
                // skipped for a 401; return keeps super.onError from also running.
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
