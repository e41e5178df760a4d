/*
 * Sets BuyDemandHistoryActivity.orderInfo by parsing its "KEY_OBJECT" intent extra with ARouter's
 * SerializationService. With no such service it only logs an error and leaves orderInfo
 * uninitialized, and initData then finishes the activity.
 */
package com.dralania.mokeng.module.mine

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder

class `BuyDemandHistoryActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as BuyDemandHistoryActivity?
    if (service != null) {
      // The anonymous TypeWrapper keeps BuyDemandOrder as the target type for parsing; a null
      // parse result leaves orderInfo as it was.
      service.parseObject<BuyDemandOrder>(substitute!!.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<BuyDemandOrder>() {}.getType())
        ?.let { substitute.orderInfo = it }
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderInfo' in class 'BuyDemandHistoryActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
