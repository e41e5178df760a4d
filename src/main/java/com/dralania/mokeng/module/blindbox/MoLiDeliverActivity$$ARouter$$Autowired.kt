/*
 * Fills the activity's blindBoxCabinets field by asking ARouter for a SerializationService and
 * parsing the JSON string extra "KEY_LIST" into a List<BlindBoxCabinet>. The service is looked up
 * again on every inject call.
 */
package com.dralania.mokeng.module.blindbox

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet

class `MoLiDeliverActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MoLiDeliverActivity
    // Without a registered SerializationService the field stays null and only an error is logged,
    // so the activity's initData then finishes at once.
    if (null != serializationService) {
      substitute.blindBoxCabinets =
          serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_LIST"
          ), object : TypeWrapper<List<BlindBoxCabinet>>() {

          }.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'blindBoxCabinets' in class 'MoLiDeliverActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
