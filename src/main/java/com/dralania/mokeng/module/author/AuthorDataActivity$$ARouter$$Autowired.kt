/*
 * Fills the activity's position field from the launching intent: inject casts the target to
 * AuthorDataActivity and reads the "KEY_POSITION" int extra, keeping the field's current value
 * when the extra is absent.
 */
package com.dralania.mokeng.module.author

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuthorDataActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as AuthorDataActivity
    substitute.position = substitute.intent.getIntExtra("KEY_POSITION", substitute.position)
  }
}
