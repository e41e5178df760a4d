package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot

/**
 * Injects the "KEY_OBJECT" extra into TransSpotProductActivity; ARouter finds this class by its name.
 */
class `TransSpotProductActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as TransSpotProductActivity
    if (service != null) {
      val item: TransAndSpot? = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<TransAndSpot>() {}.type)
      // A missing object leaves the field unset, so initData closes the page
      if (item != null) {
        substitute.transAndSpot = item
      }
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'transAndSpot' in class 'TransSpotProductActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
