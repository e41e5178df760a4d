/*
 * ARouter passes the target activity to inject, which copies the "KEY_ATTACH" int extra into
 * count. When the extra is absent, count keeps its current value.
 */
package com.dralania.mokeng.module.game.alliance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CrystalDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    // The cast throws unless the object passed in is a CrystalDialogActivity.
    val substitute = `object` as CrystalDialogActivity
    substitute.count = substitute.intent.getIntExtra("KEY_ATTACH", substitute.count)
  }
}
