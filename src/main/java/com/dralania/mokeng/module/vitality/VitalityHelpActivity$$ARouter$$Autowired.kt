/*
 * Fills a VitalityHelpActivity's fields from its launching intent when ARouter injection runs on
 * it, fetching the serialization service first.
 */
package com.dralania.mokeng.module.vitality

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the routed intent extras into the activity's fields.
class `VitalityHelpActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if given null or any other type.
        val target = `object` as VitalityHelpActivity
        target.resultStr = target.getIntent().getStringExtra("KEY_NAME")
    }
}
