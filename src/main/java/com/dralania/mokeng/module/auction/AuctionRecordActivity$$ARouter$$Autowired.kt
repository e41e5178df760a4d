/*
 * Reads the KEY_ID string extra from the launching Intent into AuctionRecordActivity.auctionId
 * during ARouter injection; if the extra is missing, the field is left unassigned.
 */
package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuctionRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: AuctionRecordActivity = `object` as AuctionRecordActivity
        target.intent.getStringExtra("KEY_ID")?.let { target.auctionId = it }
    }
}
