/*
 * Fills a ConversationSettingActivity's target id, id list and title fields from string extras of
 * its launching intent whenever ARouter calls inject.
 */
package com.dralania.mokeng.module.rc

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConversationSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a ConversationSettingActivity; a null target fails at the next line's
        // !!, and another type fails this cast.
        val substitute = target as ConversationSettingActivity?
        substitute!!.mTargetId = substitute.intent.getStringExtra("KEY_ID")
        substitute.mTargetIds = substitute.intent.getStringExtra("KEY_ATTACH")
        substitute.mTitle = substitute.intent.getStringExtra("KEY_OBJECT")
    }
}
