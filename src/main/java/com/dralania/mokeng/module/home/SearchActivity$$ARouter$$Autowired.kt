/*
 * Fills a SearchActivity's targetId and searchName from the "KEY_ID" and "KEY_NAME" string extras
 * of its intent when inject is called, and also looks up ARouter's SerializationService.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a SearchActivity.
        val substitute = target as SearchActivity
        substitute.targetId = substitute.intent.getStringExtra("KEY_ID")
        substitute.searchName = substitute.intent.getStringExtra("KEY_NAME")
    }
}
