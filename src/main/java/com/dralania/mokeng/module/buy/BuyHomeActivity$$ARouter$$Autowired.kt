/*
 * Copies two launch-intent extras into a BuyHomeActivity's ARouter-annotated fields; when an extra
 * is missing, the field keeps the value it already holds.
 */
package com.dralania.mokeng.module.buy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BuyHomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Casts without checking, so passing any other object throws ClassCastException.
        val substitute: BuyHomeActivity = o as BuyHomeActivity
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        substitute.sell = substitute.intent.getBooleanExtra("KEY_BOOLEAN", substitute.sell)
    }
}
