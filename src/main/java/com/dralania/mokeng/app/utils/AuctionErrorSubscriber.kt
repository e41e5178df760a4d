/*
 * Opens the auction page for each AuctionDetail emitted. A ServiceException whose code is "401"
 * has its msg passed to CommonUtils.makeText and ends the subscriber with onComplete. Every other
 * error goes to ErrorHandleSubscriber's onError.
 */
package com.dralania.mokeng.app.utils

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AuctionErrorSubscriber(rxErrorHandler: RxErrorHandler, private val context: Context) :
    ErrorHandleSubscriber<AuctionDetail>(rxErrorHandler) {

    override fun onNext(auctionDetail: AuctionDetail) {
        // The navigation gets no Context or callback, unlike the bond routes, so the context field
        // is used only in onError.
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
                // Because onComplete is called instead of onError, the RxErrorHandler never sees
                // the 401; the return skips super.onError below.
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
