/*
 * Copies the integer intent extra "KEY_TYPE" into AuthorIncomeRewardActivity.type when ARouter
 * injects the activity. If the extra is absent, the field keeps its current value.
 */
package com.dralania.mokeng.module.author

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuthorIncomeRewardActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if inject receives anything other than an AuthorIncomeRewardActivity.
    val substitute = `object` as AuthorIncomeRewardActivity
    substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
  }
}
