/*
 * Fills a UserCenterActivity from its launch intent when inject is called: extra "KEY_ID" goes to
 * mUserId only if present, so the lateinit field stays unset otherwise, while "KEY_OTHER" always
 * overwrites albumId, possibly with null.
 */
package com.dralania.mokeng.module.usercenter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserCenterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as UserCenterActivity
        target.intent.getStringExtra("KEY_ID")?.let { target.mUserId = it }
        target.albumId = target.intent.getStringExtra("KEY_OTHER")
    }
}
