/*
 * Fills the activity's type field from the KEY_TYPE integer extra of its launching intent when
 * ARouter injects it.
 */
package com.dralania.mokeng.module.blindbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter 自动注入代码
class `BlindBoxMoLiDealActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BlindBoxMoLiDealActivity
        // Because the current type is the default, it stays 0 when the extra is absent.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
    }
}
