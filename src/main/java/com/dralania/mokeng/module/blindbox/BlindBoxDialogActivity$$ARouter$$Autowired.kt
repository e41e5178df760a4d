/*
 * Fills BlindBoxDialogActivity.blindBoxes by parsing the KEY_LIST string extra into a
 * MutableList<BlindBoxCongratulation> with ARouter's SerializationService, which is looked up on
 * each inject call. If no such service is registered, the field is left unchanged and an error is
 * logged.
 */
package com.dralania.mokeng.module.blindbox

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation

class `BlindBoxDialogActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BlindBoxDialogActivity
    if (null != serializationService) {
      // The anonymous TypeWrapper keeps the generic list type, so the parser builds
      // BlindBoxCongratulation elements.
      substitute.blindBoxes = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<MutableList<BlindBoxCongratulation>>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'blindBoxes' in class 'BlindBoxDialogActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
