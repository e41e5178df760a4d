/*
 * Subscriber for BuyDemandOrder results: each item opens the buy-demand order page with the order
 * as KEY_OBJECT, and errors go unchanged to ErrorHandleSubscriber's RxErrorHandler path.
 */
package com.dralania.mokeng.app.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class BuyDemandOrderErrorSubscriber(rxErrorHandler: RxErrorHandler) :
    ErrorHandleSubscriber<BuyDemandOrder>(rxErrorHandler) {

    override fun onNext(t: BuyDemandOrder) {
        ARouter.getInstance().build("/PAGE/prssoduct/buydemand/order")
            .withObject("KEY_OBJECT", t)
            .navigation()
    }
}
