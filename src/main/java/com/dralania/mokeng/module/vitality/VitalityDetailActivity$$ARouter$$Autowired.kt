/*
 * Injects the launch argument into VitalityDetailActivity: inject casts target to that activity
 * and copies the "KEY_ID" string extra into vitalityId. When the extra is absent, vitalityId stays
 * uninitialized, which initData checks before loading.
 */
package com.dralania.mokeng.module.vitality

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired"
class `VitalityDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as VitalityDetailActivity

        substitute.intent.getStringExtra("KEY_ID")?.let {
            substitute.vitalityId = it
        }
    }
}
