/*
 * Routes each AllianceInfo to the alliance page like the error-only variant, but extends
 * ProgressSubscriber and runs its base onNext first.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * The context must be an Activity, because the cast to Activity throws ClassCastException at
 * construction otherwise.
 */
class AllianceProgressSubscriber(context: Context, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<AllianceInfo>(context as Activity, rxErrorHandler) {

    override fun onNext(info: AllianceInfo) {
        super.onNext(info)
        ARouter.getInstance()
            .build("/PAGE/game/alliance")
            .withObject("KEY_OBJECT", info)
            .navigation()
    }
}
