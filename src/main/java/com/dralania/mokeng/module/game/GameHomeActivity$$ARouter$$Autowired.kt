/*
 * Copies the launching intent's extras onto a GameHomeActivity: KEY_ATTACH becomes mPosition and
 * KEY_TYPE becomes mDealType.
 */
package com.dralania.mokeng.module.game

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameHomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameHomeActivity

        substitute.mPosition = substitute.intent.getStringExtra("KEY_ATTACH")
        // When KEY_TYPE is absent, mDealType keeps its current value, which starts at -1.
        substitute.mDealType = substitute.intent.getIntExtra("KEY_TYPE", substitute.mDealType)
    }
}
