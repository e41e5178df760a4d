/*
 * Copies the "KEY_NAME" string extra from the launch intent into the name field of an
 * InteractionCircleMyActivity. The field stays null when the extra is absent, and the cast fails
 * on any other target type.
 */
package com.dralania.mokeng.module.interaction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InteractionCircleMyActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService:SerializationService? = null
  

  override fun inject(target:Any){
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      val substitute = target as InteractionCircleMyActivity
      substitute.name = substitute.intent.getStringExtra("KEY_NAME")

  }
}
