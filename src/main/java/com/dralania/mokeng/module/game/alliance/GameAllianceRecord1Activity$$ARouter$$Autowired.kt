/*
 * Copies launch extras into a GameAllianceRecord1Activity: the string under KEY_ID becomes its
 * alliance id and the boolean under KEY_BOOLEAN sets showArrow.
 */
package com.dralania.mokeng.module.game.alliance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameAllianceRecord1Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = `object` as GameAllianceRecord1Activity
        // A missing extra leaves the id uninitialized, as it was before injection
        activity.intent.getStringExtra("KEY_ID")?.let { activity.allianceId = it }
        // The field's current value is the fallback, so an absent flag keeps showArrow false.
        activity.showArrow = activity.intent.getBooleanExtra("KEY_BOOLEAN", activity.showArrow)
    }
}
