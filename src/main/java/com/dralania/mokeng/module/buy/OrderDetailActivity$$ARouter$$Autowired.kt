/*
 * Fills an OrderDetailActivity's orderId and business fields from the string extra "KEY_ID" and
 * the boolean extra "KEY_BOOLEAN" of its launching intent.
 */
package com.dralania.mokeng.module.buy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as OrderDetailActivity

        substitute.orderId = substitute.intent.getStringExtra("KEY_ID")
        // An absent extra keeps the field's current value.
        substitute.business = substitute.intent.getBooleanExtra("KEY_BOOLEAN", substitute.business)
    }
}
