/*
 * Runs ProgressSubscriber's onNext, then opens the buy-demand detail page with each
 * BuyDemandDetail as KEY_OBJECT. In onError, a ServiceException whose code is "401" shows its msg
 * through CommonUtils.makeText and completes the subscriber. Any other exception is handed to the
 * base onError unchanged.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * The context must be an Activity for the cast; it is also kept so onError can call
 * CommonUtils.makeText.
 */
class BuyDemandProgressSubscriber(private val context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<BuyDemandDetail>(context as Activity, rxErrorHandler) {

    override fun onNext(buyDemandDetail: BuyDemandDetail) {
        super.onNext(buyDemandDetail)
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
                // The 401 case ends with the base onComplete, so ProgressSubscriber's onError does
                // not run for it; the return stops the fall-through to super.onError.
                super.onComplete()
                return
            }
        }
        super.onError(e)
    }
}
