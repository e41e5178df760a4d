/*
 * Calls ProgressSubscriber's onNext, then opens the auction page with each AuctionDetail under
 * KEY_OBJECT. Errors are filtered: a ServiceException with code "401" shows its msg through
 * CommonUtils.makeText and completes the subscriber; anything else reaches the base onError.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * The context must be an Activity for the cast; it is also kept for CommonUtils.makeText in
 * onError.
 */
class AuctionProgressSubscriber(private val context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<AuctionDetail>(context as Activity, rxErrorHandler) {

    override fun onNext(auctionDetail: AuctionDetail) {
        super.onNext(auctionDetail)
        ARouter.getInstance().build("/PAGE/auction")
            .withObject("KEY_OBJECT", auctionDetail)
            .navigation()
    }

    /**出错*/
    override fun onError(e: Throwable) {
        when (e) {
            // token失效，登陆失败
            is ServiceException -> if (e.code == "401") {
                CommonUtils.makeText(context, e.msg)
                // With code "401" the base onComplete replaces onError, so ProgressSubscriber's
                // onError is never called; code "500" or a non-ServiceException falls through to
                // the last line.
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
