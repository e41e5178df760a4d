/*
 * Injects the activity's route arguments: inject looks up ARouter's SerializationService, then
 * copies the launching intent's "KEY_ID" string extra into orderId.
 */
package com.dralania.mokeng.module.sell

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailSellActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      // Any other object type throws ClassCastException here.
      val substitute: OrderDetailSellActivity = `object` as OrderDetailSellActivity
        substitute.orderId = substitute.intent.getStringExtra("KEY_ID")
  }
}
