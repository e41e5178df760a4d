/*
 * Fills GameDialogActivity.miningResult from the intent that launched it. inject looks up
 * ARouter's SerializationService and, if one is registered, parses the "KEY_LIST" string extra
 * into a list of GameMiningResult. Without the service the field is left untouched and only an
 * error is logged.
 */
package com.dralania.mokeng.module.game

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.GameMiningResult

class `GameDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: GameDialogActivity = target as GameDialogActivity
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass captures the full generic list type, so the parser
      // knows the element type.
      substitute.miningResult = serializationService?.parseObject<MutableList<GameMiningResult>>(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<MutableList<GameMiningResult>>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'miningResult' in class 'GameDialogActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
