/*
 * Progress-based twin of the bond2 error subscriber: ProgressSubscriber's onNext runs first, then
 * each AuctionBond2 opens the bond2 page with the item as KEY_OBJECT.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond2
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * The context is kept for navigation and also cast to Activity for the base class, so a
 * non-Activity Context throws ClassCastException here.
 */
class AuctionBond2ProgressSubscriber(private val context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<AuctionBond2>(context as Activity, rxErrorHandler) {

    override fun onNext(auctionDetail: AuctionBond2) {
        super.onNext(auctionDetail)
        ARouter.getInstance().build("/PAGE/auction/bond2")
            .withObject("KEY_OBJECT", auctionDetail)
            .navigation(context,LoginNavigationCallbackImpl())
    }
}
