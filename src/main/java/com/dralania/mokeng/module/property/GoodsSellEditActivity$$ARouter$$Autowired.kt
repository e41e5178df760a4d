/*
 * Fills GoodsSellEditActivity.productDetail from its launch intent. It fetches ARouter's
 * SerializationService, reads the KEY_OBJECT string extra and parses it into a ProductDetail. If
 * no such service exists it only logs an error, and the field stays uninitialized, which initData
 * in GoodsSellEditActivity answers by finishing.
 */
package com.dralania.mokeng.module.property

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.ProductDetail

class `GoodsSellEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as GoodsSellEditActivity
    if (service != null) {
      // The anonymous TypeWrapper subclass keeps ProductDetail as its generic argument, so its
      // type tells the service which class to build from the extra's string.
      val parsed: ProductDetail? = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<ProductDetail>() {}.type)
      // the field starts out empty, so a null result leaves it unset
      if (parsed != null) {
        substitute.productDetail = parsed
      }
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'productDetail' in class 'GoodsSellEditActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
