/*
 * Copies the launch Intent's extras into a CardActionActivity: KEY_TYPE into mType, with the
 * field's current value as the default, and KEY_ID into pId only when the extra is present.
 */
package com.dralania.mokeng.module.blindbox.card

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `CardActionActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  public override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject is given anything other than a
    // CardActionActivity.
    val substitute = target as CardActionActivity
    substitute.mType = substitute.getIntent().getIntExtra("KEY_TYPE", substitute.mType)
    // pId stays uninitialized when the extra is missing; initData checks for that
    substitute.getIntent().getStringExtra("KEY_ID")?.let { substitute.pId = it }
  }
}
