/*
 * Fills BuyDemandOrderActivity.orderInfo from the JSON string extra "KEY_OBJECT", parsed by
 * whatever SerializationService ARouter finds. Without such a service it only logs an error; if
 * parsing returns null the field stays unset, which the activity's initData checks before use.
 */
package com.dralania.mokeng.module.mine

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder

class `BuyDemandOrderActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BuyDemandOrderActivity
    if (null != serializationService) {
      // The empty anonymous TypeWrapper subclass keeps the generic type BuyDemandOrder so the
      // parser knows what to build.
      serializationService!!.parseObject<BuyDemandOrder>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<BuyDemandOrder>() {

      }.type)?.let { substitute.orderInfo = it }
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderInfo' in class 'BuyDemandOrderActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
