/*
 * ProgressSubscriber variant of the buy-demand order route: the base onNext runs first, then the
 * order page opens with the BuyDemandOrder under KEY_OBJECT.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * The context is only cast for the base class, so it must be an Activity or construction throws
 * ClassCastException.
 */
class BuyDemandOrderProgressSubscriber(context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<BuyDemandOrder>(context as Activity, rxErrorHandler) {

    override fun onNext(t: BuyDemandOrder) {
        super.onNext(t)
        ARouter.getInstance().build("/PAGE/prssoduct/buydemand/order")
            .withObject("KEY_OBJECT", t)
            .navigation()
    }
}
