/*
 * Fills BlindBoxCabinetActivity.position from the launching intent's KEY_POSITION extra. It passes
 * the field's current value as the default, so without the extra the field keeps its initial 0.
 */
package com.dralania.mokeng.module.blindbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BlindBoxCabinetActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as BlindBoxCabinetActivity
    substitute.position = substitute.intent.getIntExtra("KEY_POSITION", substitute.position)
  }
}
