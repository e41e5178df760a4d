/*
 * Reads the screen's launch extras from its intent when inject is called with a
 * ProductBuyDemandReadyActivity; KEY_TYPE and KEY_BOOLEAN fall back to the field's current value
 * when absent.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProductBuyDemandReadyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductBuyDemandReadyActivity
        // skuId is assigned only when KEY_ID exists, so it can stay uninitialized, which initData
        // checks before doing anything.
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.skuId = it }
        substitute.buyDemandId = substitute.intent.getStringExtra("KEY_ATTACH")
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        substitute.back2Last = substitute.intent.getBooleanExtra("KEY_BOOLEAN", substitute.back2Last)

    }
}
