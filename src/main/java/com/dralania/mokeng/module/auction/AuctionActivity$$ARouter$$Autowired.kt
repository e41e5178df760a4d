/*
 * Fills AuctionActivity.auctionDetail by parsing a string extra with the SerializationService that
 * ARouter looks up on each inject call.
 */
package com.dralania.mokeng.module.auction

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail

/**
 * 注入 AuctionActivity 的 auctionDetail 字段 (KEY_OBJECT); a missing extra leaves it unset.
 */
class `AuctionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Looked up again on every inject. If no SerializationService is registered, the lookup
        // yields null and only an error is logged.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AuctionActivity
        if (null != serializationService) {
            val parsed: AuctionDetail? = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AuctionDetail>() {
            }.getType())
            // When parseObject returns null, the assignment is skipped and the field keeps
            // whatever value the activity already gave it.
            if (parsed != null) {
                substitute.auctionDetail = parsed
            }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'auctionDetail' in class 'AuctionActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
