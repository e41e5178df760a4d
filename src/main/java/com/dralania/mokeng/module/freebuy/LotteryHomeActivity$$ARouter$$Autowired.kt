/*
 * Fills a LotteryHomeActivity's selectId from the "KEY_ID" string extra of its launch intent.
 * inject first fetches a SerializationService from ARouter into a field, and passing any other
 * kind of target makes the cast throw.
 */
package com.dralania.mokeng.module.freebuy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LotteryHomeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LotteryHomeActivity
    substitute.selectId = substitute.intent.getStringExtra("KEY_ID")
  }
}
