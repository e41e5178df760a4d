/*
 * Calls ProgressSubscriber's onNext, then opens the bond auction page for the emitted AuctionBond
 * and passes it as KEY_OBJECT along with a LoginNavigationCallbackImpl.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * A Context that is not an Activity fails here with ClassCastException, before any item arrives.
 */
class AuctionBondProgressSubscriber(private val context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<AuctionBond>(context as Activity, rxErrorHandler) {

    override fun onNext(auctionDetail: AuctionBond) {
        super.onNext(auctionDetail)
        ARouter.getInstance().build("/PAGE/auction/bond")
            .withObject("KEY_OBJECT", auctionDetail)
            .navigation(context,LoginNavigationCallbackImpl())
    }
}
