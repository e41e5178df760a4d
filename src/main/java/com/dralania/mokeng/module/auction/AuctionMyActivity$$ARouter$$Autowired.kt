/*
 * Copies the KEY_POSITION int extra from the activity's Intent into
 * AuctionMyActivity.defaultPosition whenever inject is called on that activity.
 */
package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuctionMyActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives anything other than an
        // AuctionMyActivity.
        val substitute = target as AuctionMyActivity

        // The field's current value is the fallback, so a missing extra leaves defaultPosition at
        // its initial 0.
        substitute.defaultPosition = substitute.intent
                .getIntExtra("KEY_POSITION", substitute.defaultPosition)
    }
}
