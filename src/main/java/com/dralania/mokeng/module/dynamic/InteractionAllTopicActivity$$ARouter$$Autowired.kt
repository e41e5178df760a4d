/*
 * Copies launch-intent extras into an InteractionAllTopicActivity: the int under KEY_TYPE goes
 * into type, which keeps its current value when absent, and the string under KEY_ATTACH goes into
 * tips.
 */
package com.dralania.mokeng.module.dynamic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InteractionAllTopicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (`object` as InteractionAllTopicActivity).type = `object`.intent.getIntExtra("KEY_TYPE", `object`.type)
        `object`.tips = `object`.intent.getStringExtra("KEY_ATTACH")
    }
}
