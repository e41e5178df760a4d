/*
 * Fills GameMedalAwardActivity.allianceBadge from the launching intent, using ARouter's
 * SerializationService to turn the string extra KEY_OBJECT into an AllianceBadge. Without that
 * service the field stays as it was and only an error is logged.
 */
package com.dralania.mokeng.module.game.alliance

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AllianceBadge

class `GameMedalAwardActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GameMedalAwardActivity
    if (null != serializationService) {
      // The cast is to a nullable type, so a null parse result leaves allianceBadge null.
      substitute.allianceBadge = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AllianceBadge>(){}.type) as AllianceBadge?
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'allianceBadge' in class 'GameMedalAwardActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
