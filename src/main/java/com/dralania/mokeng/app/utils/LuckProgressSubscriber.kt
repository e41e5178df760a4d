/*
 * After ProgressSubscriber's onNext, each LuckDetail opens either the bounty card page or the
 * shang detail page, with the item under KEY_OBJECT. In onError, a ServiceException with code
 * "401" is reported through CommonUtils.makeText and ends in onComplete. Other errors reach the
 * base onError.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Construction throws ClassCastException unless the context is an Activity; the field is also used
 * by CommonUtils.makeText.
 */
class LuckProgressSubscriber(private val context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<LuckDetail>(context as Activity, rxErrorHandler) {

    override fun onNext(luckDetail: LuckDetail) {
        super.onNext(luckDetail)
        // Both conditions must hold: type 9 with childType 1 goes to the card page, while type 9
        // with childType 0 goes to shang detail.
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
                super.onComplete()
                // A 401 completes the subscriber instead, so ProgressSubscriber's onError is
                // skipped; the return prevents the fall-through.
                return
            }
        }
        super.onError(e)
    }
}
