/*
 * Fills the routed fields of OperateOrderActivity from its launching Intent. protoOrder is parsed
 * from the KEY_OBJECT string through the SerializationService that ARouter finds. type is read
 * from KEY_TYPE, keeping its current value as the default. subjectId is read from KEY_OTHER.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder

class `OperateOrderActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null


  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    (target as OperateOrderActivity).let {
      val service = serializationService
      // Without a SerializationService only an error is logged and protoOrder stays unassigned. A
      // null parse result also leaves it unassigned, which initData checks for.
      if (service != null) {
        service.parseObject<ProtoOrder>(it.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<ProtoOrder>() {}.type)?.let { order ->
          it.protoOrder = order
        }
      } else {
        Log.e("ARouter::", "You want automatic inject the field 'protoOrder' in class 'OperateOrderActivity' , then you should implement 'SerializationService' to support object auto inject!")
      }
      it.type = it.intent.getIntExtra("KEY_TYPE", it.type)
      it.subjectId = it.intent.getStringExtra("KEY_OTHER")
    }
  }
}
