/*
 * Copies the "KEY_TYPE" int extra from the launching intent into SellProtoActivity.type when
 * ARouter injects the activity.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SellProtoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as SellProtoActivity
        // The field's current value is the fallback, so a missing extra leaves type at 0, which
        // the activity treats as sell mode.
        target.type = target.getIntent().getIntExtra("KEY_TYPE", target.type)
    }
}
