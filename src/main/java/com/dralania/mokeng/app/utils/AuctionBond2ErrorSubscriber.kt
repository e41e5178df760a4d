/*
 * Turns each emitted AuctionBond2 into a navigation to the bond2 auction page, with the item under
 * KEY_OBJECT; errors follow ErrorHandleSubscriber's RxErrorHandler path.
 */
package com.dralania.mokeng.app.utils

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond2
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AuctionBond2ErrorSubscriber(rxErrorHandler: RxErrorHandler, private val context: Context) :
    ErrorHandleSubscriber<AuctionBond2>(rxErrorHandler) {

    override fun onNext(auctionDetail: AuctionBond2) {
        // Navigating with the stored context and a LoginNavigationCallbackImpl lets that callback
        // receive ARouter's outcome events for this route.
        ARouter.getInstance().build("/PAGE/auction/bond2")
            .withObject("KEY_OBJECT", auctionDetail)
            .navigation(context,LoginNavigationCallbackImpl())
    }
}
