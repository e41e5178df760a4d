/*
 * Copies the "KEY_ID" string extra of the launching intent into GameAllianceRecordMyActivity's
 * allianceId, and leaves that lateinit field unset when the extra is absent.
 */
package com.dralania.mokeng.module.game.alliance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameAllianceRecordMyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameAllianceRecordMyActivity
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.allianceId = it }
    }
}
