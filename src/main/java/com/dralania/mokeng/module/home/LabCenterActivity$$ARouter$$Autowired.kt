/*
 * Copies launch Intent extras into a LabCenterActivity's public fields when ARouter calls inject
 * on it.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LabCenterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        val substitute = target as LabCenterActivity
        // A missing KEY_BOOLEAN keeps the field's current value, false by default. A missing
        // KEY_ATTACH sets keyWords to null.
        substitute.fromDynamicNew = substitute.intent
            .getBooleanExtra("KEY_BOOLEAN", substitute.fromDynamicNew)
        substitute.keyWords = substitute.intent
            .getStringExtra("KEY_ATTACH")
    }
}
