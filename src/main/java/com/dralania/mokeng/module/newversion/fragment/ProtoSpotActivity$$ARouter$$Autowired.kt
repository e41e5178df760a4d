/*
 * Copies the routing extras into a ProtoSpotActivity before it uses them: KEY_ID goes to protoId
 * and KEY_URL goes to protoPic. A field is assigned only when its string extra is present, so an
 * absent extra leaves that lateinit field unset.
 */
package com.dralania.mokeng.module.newversion.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the activity's fields from the launching intent.
class `ProtoSpotActivity$$ARouter$$Autowired` : ISyringe {
  private lateinit var serializationService: SerializationService
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ProtoSpotActivity
    substitute.intent.getStringExtra("KEY_ID")?.let { substitute.protoId = it }
    substitute.intent.getStringExtra("KEY_URL")?.let { substitute.protoPic = it }
  }
}
