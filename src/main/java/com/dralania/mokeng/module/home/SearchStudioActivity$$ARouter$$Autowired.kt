/*
 * Injects launch data into a SearchStudioActivity by casting the target and copying its intent's
 * "KEY_ID" string extra into targetId.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchStudioActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SearchStudioActivity
    // getStringExtra yields null when the extra is absent, so targetId stays null then.
    substitute.targetId = substitute.intent.getStringExtra("KEY_ID")
  }
}
