/*
 * Fills GameAllianceDetailActivity.allianceInfo by asking ARouter for a SerializationService and
 * parsing the intent's "KEY_OBJECT" string extra as an AllianceInfo. If no such service is
 * registered, it only logs an error and leaves the field unset.
 */
package com.dralania.mokeng.module.game.alliance

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo

public class `GameAllianceDetailActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any) {
      val service = ARouter.getInstance().navigation(SerializationService::class.java)
      serializationService = service
      val substitute = target as GameAllianceDetailActivity
      if (service != null) {
        // The anonymous TypeWrapper subclass keeps the full AllianceInfo type at runtime for the
        // parser.
        substitute.allianceInfo = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AllianceInfo>() {}.type)
      } else {
        Log.e("ARouter::", "You want automatic inject the field 'allianceInfo' in class 'GameAllianceDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
      }
  }
}
