/*
 * Copies the "KEY_URL" intent extra into the url field of the WebGameActivity passed to inject.
 */
package com.dralania.mokeng.module.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills [WebGameActivity.url] from the "KEY_URL" intent extra.
 */
class `WebGameActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target that is not a WebGameActivity, null included.
        val substitute = target as WebGameActivity
        // A missing extra yields null, which initData then rejects.
        substitute.url = substitute.intent.getStringExtra("KEY_URL")
    }
}
