/*
 * Fills a SearchGlobalActivity's fields from its launching intent through the ARouter injection
 * hook: searchName comes from the KEY_NAME extra, and defaultPosition comes from KEY_POSITION,
 * keeping the field's current value when that extra is absent.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchGlobalActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as SearchGlobalActivity
        target.searchName = target.intent.getStringExtra("KEY_NAME")
        target.defaultPosition = target.intent.getIntExtra("KEY_POSITION", target.defaultPosition)
    }
}
