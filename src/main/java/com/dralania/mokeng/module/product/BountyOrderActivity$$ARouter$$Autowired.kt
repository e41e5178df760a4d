/*
 * Copies three launch extras into BountyOrderActivity: KEY_ATTACH into buyCounts, KEY_TYPE into
 * type, and KEY_OBJECT into detail. KEY_OBJECT is parsed as a LuckDetail through the router's
 * SerializationService. A missing int extra leaves the field's current value in place. With no
 * serialization service registered, detail stays unset and only an error is logged.
 */
package com.dralania.mokeng.module.product

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

class `BountyOrderActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    // The service is looked up again on every inject call rather than kept between instances.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BountyOrderActivity
    substitute.buyCounts = substitute.intent.getIntExtra("KEY_ATTACH", substitute.buyCounts)
    val service = serializationService
    if (service != null) {
      substitute.detail = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"),
          object : TypeWrapper<LuckDetail>() {}.getType())
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'detail' in class 'BountyOrderActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
  }
}
