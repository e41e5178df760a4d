/*
 * Copies the launch Intent's integer extras onto a BlindBoxDealActivity, KEY_TYPE into type and
 * KEY_ATTACH into productType, and each field keeps its current value when its extra is absent.
 */
package com.dralania.mokeng.module.blindbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BlindBoxDealActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BlindBoxDealActivity
    substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
    substitute.productType = substitute.intent.getIntExtra("KEY_ATTACH", substitute.productType)
  }
}
