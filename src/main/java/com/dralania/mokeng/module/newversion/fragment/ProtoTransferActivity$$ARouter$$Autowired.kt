/*
 * Copies the "KEY_ID" string extra from a ProtoTransferActivity's launching intent into its
 * protoId field, and leaves the field untouched when the extra is absent.
 */
package com.dralania.mokeng.module.newversion.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * This is an autowired injector template.
 */
class `ProtoTransferActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other type.
        val substitute = target as ProtoTransferActivity
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.protoId = it }
    }
}
