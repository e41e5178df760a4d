/*
 * Fills the two routed fields of ProtoPresellActivity from its launching intent: inject casts the
 * target and copies the KEY_ID and KEY_URL string extras into protoId and protoPic, after fetching
 * a SerializationService from ARouter.
 */
package com.dralania.mokeng.module.newversion.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProtoPresellActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ProtoPresellActivity
    substitute.protoId = substitute.intent.getStringExtra("KEY_ID")
    substitute.protoPic = substitute.intent.getStringExtra("KEY_URL")
  }
}
