/*
 * Copies the "KEY_ID" intent extra into AuctionBiddingHallActivity.auctionId whenever ARouter runs
 * autowiring on that activity.
 */
package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuctionBiddingHallActivity$$ARouter$$Autowired` :ISyringe{
    private var serializationService: SerializationService? = null;
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (o as AuctionBiddingHallActivity).apply {
            // If the extra is missing, auctionId stays uninitialized, and initData then finishes
            // the activity.
            intent.getStringExtra("KEY_ID")?.let { auctionId = it }
        }
    }
}
