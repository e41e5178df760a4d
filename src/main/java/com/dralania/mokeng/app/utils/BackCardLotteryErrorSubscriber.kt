/*
 * Opens the back-card bounty page for each LuckDetail emitted. The exception is a ServiceException
 * with code "401": its msg goes to CommonUtils.makeText and the subscriber completes instead of
 * failing. Any other error is passed to ErrorHandleSubscriber's onError.
 */
package com.dralania.mokeng.app.utils

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class BackCardLotteryErrorSubscriber(rxErrorHandler: RxErrorHandler, private val context: Context) :
    ErrorHandleSubscriber<LuckDetail>(rxErrorHandler) {

    override fun onNext(luckDetail: LuckDetail) {
        ARouter.getInstance().build("/PAGE/product/bounty/backcard")
            .withObject("KEY_OBJECT", luckDetail)
            .navigation()
    }

    /**出错*/
    override fun onError(e: Throwable) {
        when (e) {
            // token失效，登陆失败
            is ServiceException -> if (e.code == "401") {
                // The String comparison matches only a code of exactly "401"; a ServiceException
                // with any other code, such as "403", skips this block and reaches super.onError.
                CommonUtils.makeText(context, e.msg)
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
