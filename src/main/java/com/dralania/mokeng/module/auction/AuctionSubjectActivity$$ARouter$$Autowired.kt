/*
 * Copies the "KEY_ID" string extra of the launching intent into AuctionSubjectActivity.subjectId
 * when inject is called. A missing extra leaves subjectId uninitialized, and the activity checks
 * for that before using it.
 */
package com.dralania.mokeng.module.auction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuctionSubjectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as AuctionSubjectActivity
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.subjectId = it }
    }
}
