/*
 * Opens the buy-demand detail page for each emitted BuyDemandDetail, attached as KEY_OBJECT. A
 * ServiceException carrying code "401" is reported through CommonUtils.makeText and ends the
 * subscriber with onComplete. Everything else, including other ServiceException codes, goes to
 * ErrorHandleSubscriber's onError and its RxErrorHandler.
 */
package com.dralania.mokeng.app.utils

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class BuyDemandErrorSubscriber(rxErrorHandler: RxErrorHandler, private val context: Context) :
    ErrorHandleSubscriber<BuyDemandDetail>(rxErrorHandler) {

    override fun onNext(buyDemandDetail: BuyDemandDetail) {
        ARouter.getInstance().build("/PAGE/prssoduct/buydemand/detail")
            .withObject("KEY_OBJECT", buyDemandDetail)
            .navigation()
    }

    /**出错*/
    override fun onError(e: Throwable) {
        when (e) {
            // token失效，登陆失败
            is ServiceException -> if (e.code == "401") {
                CommonUtils.makeText(context, e.msg)
                // Completing rather than erroring keeps the 401 out of the RxErrorHandler; without
                // the return, super.onError would also run for the same exception.
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
