/*
 * Fills the activity's type field from the launching intent's "KEY_TYPE" extra when ARouter
 * injects it, after fetching the serialization service.
 */
package com.dralania.mokeng.module.blindbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BlindBoxMoLiDiamondActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as BlindBoxMoLiDiamondActivity
        // The current value, 1 by default, is kept when the extra is absent.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
    }
}
