/*
 * Fills a WithdrawalResultActivity1's nickName and money fields from its launching Intent when
 * inject is called on it, reading the KEY_NAME and KEY_ATTACH string extras.
 */
package com.dralania.mokeng.module.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WithdrawalResultActivity1$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException for any other target. A missing extra makes
    // getStringExtra return null, which replaces the field's empty-string default.
    val substitute = target as WithdrawalResultActivity1
    substitute.nickName = substitute.intent.getStringExtra("KEY_NAME")
    substitute.money = substitute.intent.getStringExtra("KEY_ATTACH")
  }
}
