/*
 * Copies the KEY_ID and KEY_URL string extras from a ProtoReserveActivity's launch intent into its
 * protoId and protoPic fields when inject is called with that activity.
 */
package com.dralania.mokeng.module.newversion.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProtoReserveActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? =
        null

    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute =
            `object` as ProtoReserveActivity
        // A missing extra is skipped, so the field keeps whatever it held before.
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.protoId = it }
        substitute.intent.getStringExtra("KEY_URL")?.let { substitute.protoPic = it }
    }
}
