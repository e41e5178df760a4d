/*
 * Fills the extra field of an OperateWinActivity from the KEY_OBJECT string in its launching
 * intent. The string is turned into a TextMessageExtra by the SerializationService that ARouter
 * provides, and a null parse result leaves the field as it was.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.TextMessageExtra

/**
 * 注意：该文件是自动生成的，请勿修改
 * 这是[com.dralania.mokeng.module.newversion.OperateWinActivity]的注入实现
 */
class `OperateWinActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as com.dralania.mokeng.module.newversion.OperateWinActivity
    val service = serializationService
    if (service != null) {
      //赋值属性
      service.parseObject<TextMessageExtra>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<TextMessageExtra>() {}.type)?.let { substitute.extra = it }
    } else {
      // With no service the field stays unset, so OperateWinActivity.initData closes the screen at
      // once.
      Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'OperateWinActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
