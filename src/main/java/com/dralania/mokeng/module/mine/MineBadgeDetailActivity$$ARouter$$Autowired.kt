/*
 * Fills the target activity's type from the launching intent's "KEY_TYPE" int extra when ARouter
 * injects it, keeping the current value when the extra is absent.
 */
package com.dralania.mokeng.module.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MineBadgeDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other object.
        val substitute = target as MineBadgeDetailActivity
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
    }
}
