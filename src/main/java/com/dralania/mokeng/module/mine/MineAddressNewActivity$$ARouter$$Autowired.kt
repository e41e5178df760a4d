/*
 * Fills the activity's addressInfo field by looking up a SerializationService through ARouter and
 * parsing the intent's "KEY_OBJECT" string extra into an AddressInfo. When no such service is
 * registered, it logs an error and leaves the field as it was.
 */
package com.dralania.mokeng.module.mine

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.AddressInfo

/**
 * Injects the autowired fields of [MineAddressNewActivity]. */
class `MineAddressNewActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MineAddressNewActivity
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic AddressInfo type, so the parser knows
      // what to build from the extra's string.
      substitute.addressInfo = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AddressInfo>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'addressInfo' in class 'MineAddressNewActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
