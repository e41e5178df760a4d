/*
 * Fills MineFocusActivity's targetId and type from its launching intent when inject is called.
 */
package com.dralania.mokeng.module.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MineFocusActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MineFocusActivity
        substitute.targetId = substitute.getIntent().getStringExtra("KEY_ID")
        // type keeps its current value (0 as declared) when KEY_TYPE is absent; the !! throws if
        // the field was set to null beforehand.
        substitute.type = substitute.getIntent().getIntExtra("KEY_TYPE", substitute.type!!)
    }
}
