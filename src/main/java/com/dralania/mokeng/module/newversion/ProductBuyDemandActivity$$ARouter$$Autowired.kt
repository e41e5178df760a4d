/*
 * Fills the protoInfo field of a ProductBuyDemandActivity from the KEY_OBJECT string in its
 * launching intent. The string is turned into a ProtoInfo by the SerializationService that ARouter
 * provides, and a null parse result leaves the field untouched.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo

/**
 * 注意：该文件是自动生成的，请勿修改
 * 这是[com.dralania.mokeng.module.newversion.ProductBuyDemandActivity]的注入实现
 */
class `ProductBuyDemandActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as com.dralania.mokeng.module.newversion.ProductBuyDemandActivity
    val service = serializationService
    if (service != null) {
      //赋值属性
      service.parseObject<ProtoInfo>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<ProtoInfo>() {}.type)?.let { substitute.protoInfo = it }
    } else {
      // With no service protoInfo stays unset, and ProductBuyDemandActivity.initData then closes
      // the screen without forwarding anything.
      Log.e("ARouter::", "You want automatic inject the field 'protoInfo' in class 'ProductBuyDemandActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
