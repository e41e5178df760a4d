/*
 * Fills MKOuqiDialogActivity's extra field from its launch intent. It looks up ARouter's
 * SerializationService, keeps it in a field, and has it parse the KEY_OBJECT string extra into a
 * TextMessageExtra. Without that service it only logs an error and leaves extra unset.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.TextMessageExtra

public class `MKOuqiDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    // The cast throws ClassCastException for any target that is not an MKOuqiDialogActivity.
    val substitute = target as MKOuqiDialogActivity
    if (service != null) {
      substitute.extra = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<TextMessageExtra>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'MKOuqiDialogActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
