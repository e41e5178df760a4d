/*
 * Implements ARouter's ISyringe for TransferPickActivity: inject copies the launching intent's
 * "KEY_ID" extra into protoId, which stays null when the extra is absent.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TransferPickActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type fails this cast with a ClassCastException.
        val substitute = target as TransferPickActivity
        substitute.protoId = substitute.intent.getStringExtra("KEY_ID")
    }
}
