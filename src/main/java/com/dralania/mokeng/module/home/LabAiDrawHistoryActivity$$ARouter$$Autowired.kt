/*
 * Copies the "KEY_OTHER" string extra of the launching intent into
 * LabAiDrawHistoryActivity.remark, which is null when the extra is absent.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LabAiDrawHistoryActivity$$ARouter$$Autowired` : ISyringe {
    private
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here.
        val substitute = target as LabAiDrawHistoryActivity

        substitute.remark = substitute.intent.getStringExtra("KEY_OTHER")
    }
}
