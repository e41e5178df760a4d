/*
 * Copies the "KEY_ID" string extra from the launch intent into AuctionWaitPayActivity.orderId when
 * ARouter injects the activity, and fetches ARouter's SerializationService first.
 */
package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuctionWaitPayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as AuctionWaitPayActivity
        // When the extra is missing, orderId stays uninitialized, and initData then closes the
        // activity.
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.orderId = it }
    }
}
