/*
 * Opens the bounty tree page for each LuckDetail emitted, with the item as KEY_OBJECT. A
 * ServiceException with code "401" has its msg passed to CommonUtils.makeText and the subscriber
 * completes instead of failing. Every other error goes to ErrorHandleSubscriber's onError.
 */
package com.dralania.mokeng.app.utils

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class TreeErrorSubscriber(rxErrorHandler: RxErrorHandler, private val context: Context) :
    ErrorHandleSubscriber<LuckDetail>(rxErrorHandler) {

    override fun onNext(luckDetail: LuckDetail) {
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
                // Because onComplete replaces onError for code "401", the RxErrorHandler is never
                // invoked; codes such as "500" fall through to super.onError.
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
