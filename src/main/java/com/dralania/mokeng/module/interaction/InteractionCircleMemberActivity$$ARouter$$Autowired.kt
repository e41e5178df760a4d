/*
 * Copies routing extras from the launch intent of an InteractionCircleMemberActivity into its
 * fields: "KEY_ID" goes to circleId and "KEY_NAME" goes to circleName. An extra that is absent
 * leaves its field null, because getStringExtra returns null.
 */
package com.dralania.mokeng.module.interaction

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InteractionCircleMemberActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService:SerializationService? = null
  

  override fun inject(target:Any){
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      // The cast throws ClassCastException if inject is handed any other type of object.
      val substitute = target as InteractionCircleMemberActivity
      substitute.circleId = substitute.intent.getStringExtra("KEY_ID")
      substitute.circleName = substitute.intent.getStringExtra("KEY_NAME")

  }
}
