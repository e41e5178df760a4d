/*
 * Copies launch extras into a SkuBrowser2Activity: the KEY_LIST string is parsed through ARouter's
 * SerializationService into mVitalityList, and KEY_POSITION goes into position. When no service is
 * registered, the list is skipped and an error is logged instead.
 */
package com.dralania.mokeng.widget.photobrowser

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckType

class `SkuBrowser2Activity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as SkuBrowser2Activity
    if (null != service) {
      // A null parse result leaves mVitalityList uninitialized, which makes initData finish the
      // activity straight away.
      service.parseObject<List<LuckType>?>(substitute.intent.getStringExtra("KEY_LIST"),
          object : TypeWrapper<List<LuckType>>() {}.type)?.let { substitute.mVitalityList = it }
    } else {
      Log.e("ARouter::",
          "You want automatic inject the field 'mVitalityList' in class 'SkuBrowser2Activity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // A missing extra keeps the field's current value, which is 0 by default.
    substitute.position = substitute.intent.getIntExtra("KEY_POSITION", substitute.position)
  }
}
