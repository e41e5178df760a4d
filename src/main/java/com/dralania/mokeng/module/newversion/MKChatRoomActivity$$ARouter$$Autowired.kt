/*
 * Copies the "KEY_BOOLEAN" and "KEY_POSITION" intent extras into a MKChatRoomActivity's
 * jumpLuckyList and position fields when inject is called with that activity.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Fills MKChatRoomActivity's route extras; ARouter finds this class by its name. */
class `MKChatRoomActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MKChatRoomActivity
    // Each current field value is passed as the default, so a missing extra leaves the field
    // unchanged (false, or position 1).
    substitute.jumpLuckyList = substitute.getIntent().getBooleanExtra("KEY_BOOLEAN", substitute.jumpLuckyList)

    substitute.position = substitute.getIntent().getIntExtra("KEY_POSITION", substitute.position)

  }
}
