/*
 * Fills an OrderRefundActivity's fields from the Intent that launched it. The two object fields
 * are parsed from string extras through a SerializationService obtained from ARouter. The boolean
 * field is read directly from its extra. If no SerializationService is available, each object
 * field keeps its current value and an error is logged instead.
 */
package com.dralania.mokeng.module.buy

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderRefundDetail

class `OrderRefundActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as OrderRefundActivity
    if (null != serializationService) {
    // getStringExtra returns null when KEY_OBJECT is absent. The anonymous TypeWrapper subclass
    // carries the full OrderDetail type to the parser.
    target.orderDetail = serializationService!!.parseObject(target.intent.getStringExtra("KEY_OBJECT"), object: TypeWrapper<OrderDetail>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderDetail' in class 'OrderRefundActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    if (null != serializationService) {
    target.orderRefundDetail = serializationService!!.parseObject(target.intent.getStringExtra("KEY_ATTACH"), object: TypeWrapper<OrderRefundDetail>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderRefundDetail' in class 'OrderRefundActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
      // The field's current value is passed as the default, so business stays false unless
      // KEY_BOOLEAN was sent.
      target.business = target.intent.getBooleanExtra("KEY_BOOLEAN", target.business)
  }
}
