/*
 * Copies the "KEY_URL" intent extra into the url field of the WebWithLoginActivity passed to
 * inject.
 */
package com.dralania.mokeng.module.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills [WebWithLoginActivity.url] from the "KEY_URL" intent extra.
 */
class `WebWithLoginActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target that is not a WebWithLoginActivity, null included.
        val substitute = target as WebWithLoginActivity
        // A missing extra yields null, which initData then rejects with a toast.
        substitute.url = substitute.intent.getStringExtra("KEY_URL")
    }

}
