/*
 * Fills OperateBookCardActivity's orderDetail from its launch intent. It looks up ARouter's
 * SerializationService, keeps it in a field, and has it parse the KEY_OBJECT string extra into an
 * OrderDetail. Without that service it only logs an error, and orderDetail stays uninitialized.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderDetail

public class `OperateBookCardActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as OperateBookCardActivity
    if (service != null) {
      substitute.orderDetail = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<OrderDetail>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderDetail' in class 'OperateBookCardActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
