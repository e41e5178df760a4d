/*
 * Sets OrderFastPayActivity's business flag from the intent's "KEY_BOOLEAN" extra; when the extra
 * is absent, getBooleanExtra returns the field's current value, so the flag stays false.
 */
package com.dralania.mokeng.module.buy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderFastPayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderFastPayActivity
        substitute.business = substitute.intent.getBooleanExtra("KEY_BOOLEAN", substitute.business)
    }
}
