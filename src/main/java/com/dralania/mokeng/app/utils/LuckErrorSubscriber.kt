/*
 * Sends each emitted LuckDetail to one of two pages, chosen by its type and childType, with the
 * item under KEY_OBJECT. On failure, a ServiceException with code "401" has its msg passed to
 * CommonUtils.makeText and completes the subscriber. All other errors go to
 * ErrorHandleSubscriber's onError.
 */
package com.dralania.mokeng.app.utils

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class LuckErrorSubscriber(rxErrorHandler: RxErrorHandler, private val context: Context) :
    ErrorHandleSubscriber<LuckDetail>(rxErrorHandler) {

    override fun onNext(luckDetail: LuckDetail) {
        // The card page opens only when both type is 9 and childType is 1. For example, type 9
        // with childType 2, or type 3 with childType 1, opens the shang detail page.
        ARouter.getInstance().build(if (luckDetail.type == 9 && luckDetail.childType == 1) "/PAGE/product/bounty/card" else "/PAGE/shang/detail")
            .withObject("KEY_OBJECT", luckDetail)
            .navigation()
    }

    /**出错*/
    override fun onError(e: Throwable) {
        when (e) {
            // token失效，登陆失败
            is ServiceException -> if (e.code == "401") {
                CommonUtils.makeText(context, e.msg)
                // Calling onComplete keeps the RxErrorHandler from seeing the 401, and the return
                // skips super.onError.
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
