/*
 * Copies the launch intent's extras into a BandPhoneSmsActivity when ARouter calls inject. KEY_ID
 * becomes phone, KEY_OBJECT is parsed into entity through ARouter's SerializationService, and
 * KEY_ATTACH becomes inviteCode.
 */
package com.dralania.mokeng.module.login

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.UserInfo

class `BandPhoneSmsActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: BandPhoneSmsActivity = target as BandPhoneSmsActivity
    // A missing extra leaves the phone unset, which initData reports
    substitute.getIntent().getStringExtra("KEY_ID")?.let { substitute.phone = it }
    // Without a SerializationService, entity stays null, so onSucess in the activity takes the
    // plain login branch instead of bandPhone.
    if (serializationService != null) {
      substitute.entity = serializationService!!.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), object : TypeWrapper<UserInfo.Entity?>(){}.type) as UserInfo.Entity?
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'entity' in class 'BandPhoneSmsActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // A missing extra assigns null, which onSucess treats the same as an empty invite code and
    // leaves out of the request.
    substitute.inviteCode = substitute.getIntent().getStringExtra("KEY_ATTACH")
  }
}
