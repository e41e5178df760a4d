/*
 * Copies the launching intent's "KEY_ID" and "KEY_ATTACH" string extras into the activity's skuId
 * and targetId fields when ARouter injects it.
 */
package com.dralania.mokeng.module.usercenter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserCenterProductActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any object other than a
        // UserCenterProductActivity.
        val substitute = target as UserCenterProductActivity
        substitute.skuId = substitute.intent.getStringExtra("KEY_ID")
        substitute.targetId = substitute.intent.getStringExtra("KEY_ATTACH")    }
}
