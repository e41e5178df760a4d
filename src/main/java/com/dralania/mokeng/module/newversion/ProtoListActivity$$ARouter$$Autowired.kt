/*
 * Copies the launching intent's KEY_ID, KEY_OTHER and KEY_NAME string extras into a
 * ProtoListActivity's ipId, tabId and name when ARouter injects it.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProtoListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if inject is given anything other than a ProtoListActivity.
        val t = target as ProtoListActivity
        // A missing extra leaves the field null.
        t.ipId = t.intent.getStringExtra("KEY_ID")
        t.tabId = t.intent.getStringExtra("KEY_OTHER")
        t.name = t.intent.getStringExtra("KEY_NAME")
    }
}
