/*
 * Opens the card page through ARouter with each emitted CardDetail, after ProgressSubscriber's own
 * onNext has run. The constructor casts the Context to Activity, so a non-Activity context throws
 * ClassCastException when the subscriber is created.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CardDetail
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class JumpCardDetailProgressSubscriber(context: Context, handler: RxErrorHandler) :
    ProgressSubscriber<CardDetail>(context as Activity, handler) {
    override fun onNext(info: CardDetail) {
        super.onNext(info)
        ARouter.getInstance()
                .build("/PAGE/blindBox/card")
                .withObject("KEY_OBJECT", info)
                .navigation()
    }
}
