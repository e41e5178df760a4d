/*
 * Copies the launching intent's extras onto a GameAllianceDistributeMemberChooseActivity. The
 * three string extras are assigned only when present. The int extra falls back to the property's
 * current value.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameAllianceDistributeMemberChooseActivity$$ARouter$$Autowired` : ISyringe {  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if inject receives any other type.
    val substitute = target as GameAllianceDistributeMemberChooseActivity
    // a missing extra leaves the property uninitialized
    substitute.intent.getStringExtra("KEY_ID")?.let { substitute.allianceId = it }
    substitute.intent.getStringExtra("KEY_URL")?.let { substitute.prizeImage = it }
    substitute.intent.getStringExtra("KEY_NAME")?.let { substitute.prizeName = it }
    // With no KEY_TYPE extra, prizeType keeps its default of 0.
    substitute.prizeType = substitute.intent.getIntExtra("KEY_TYPE",substitute.prizeType)
  }
}
