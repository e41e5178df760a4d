/*
 * Fills the two route-injected fields of a GameAllianceDiscussionActivity from its launch intent:
 * allianceId from the "KEY_ID" extra, and leader from "KEY_BOOLEAN", which keeps leader's current
 * value when that extra is absent.
 */
package com.dralania.mokeng.module.game.alliance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameAllianceDiscussionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as GameAllianceDiscussionActivity
        target.allianceId = target.intent.getStringExtra("KEY_ID")
        target.leader = target.intent.getBooleanExtra("KEY_BOOLEAN", target.leader)
    }
}
