/*
 * Fills GameAllianceMemberActivity's id and personSize properties from the "KEY_ID" and
 * "KEY_ATTACH" string extras of the intent that launched it.
 */
package com.dralania.mokeng.module.game.alliance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `GameAllianceMemberActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any object other than a
        // GameAllianceMemberActivity.
        val substitute = target as GameAllianceMemberActivity

        val intent = substitute.intent
        // A missing extra leaves the property uninitialized, as a null value would
        intent.getStringExtra("KEY_ID")?.let { substitute.id = it }
        intent.getStringExtra("KEY_ATTACH")?.let { substitute.personSize = it }

    }
}
