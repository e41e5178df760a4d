/*
 * Reads a buy-demand detail from the launching intent's "KEY_OBJECT" extra and places it on
 * ProductBuyDemandDetailActivity. It uses the SerializationService found through ARouter to turn
 * that string extra into a BuyDemandDetail. It must run before the activity's initData, which
 * checks whether the field was set.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail

/**
 * Injects the "KEY_OBJECT" extra into ProductBuyDemandDetailActivity; ARouter finds this class by its name.
 */
class `ProductBuyDemandDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    // The service is looked up again on each inject call and kept in the field, replacing any
    // earlier one.
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as ProductBuyDemandDetailActivity
    if (service != null) {
      // The extra is read as a JSON-style string and parsed with a TypeWrapper so the full generic
      // type reaches the parser; a null or unparsable extra can yield null.
      val detail: BuyDemandDetail? = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<BuyDemandDetail>() {}.type)
      // A missing object leaves the field unset, so initData closes the page
      if (detail != null) {
        substitute.buyDemandDetail = detail
      }
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'buyDemandDetail' in class 'ProductBuyDemandDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
