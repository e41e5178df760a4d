/*
 * Copies the "KEY_ID" string extra from the activity's launching intent into
 * UserCenterHomeSearchActivity.targetId when ARouter calls inject.
 */
package com.dralania.mokeng.module.usercenter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserCenterHomeSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val substitute = `object` as UserCenterHomeSearchActivity
        substitute.targetId = substitute.intent.getStringExtra("KEY_ID")
    }
}
