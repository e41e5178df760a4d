/*
 * Injects route arguments into InteractionCircleDetailActivity. inject casts the given object to
 * that activity and copies the "KEY_ID" string extra from its launching intent into circleId,
 * which is left null when the extra is absent.
 */
package com.dralania.mokeng.module.interaction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InteractionCircleDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(obj: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val target = obj as InteractionCircleDetailActivity
        target.circleId = target.intent.getStringExtra("KEY_ID")
    }
}
