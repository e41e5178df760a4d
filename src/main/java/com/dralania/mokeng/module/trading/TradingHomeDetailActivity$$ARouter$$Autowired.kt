/*
 * Copies the "KEY_ID" string extra from the launching intent into TradingHomeDetailActivity.id
 * when the router calls inject. If the extra is missing, id is left unassigned.
 */
package com.dralania.mokeng.module.trading

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TradingHomeDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
                SerializationService::class.java
        )
        val substitute = target as TradingHomeDetailActivity
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.id = it }
    }
}
