/*
 * Builds the detail object for BountyActivity from its launching intent: it looks up ARouter's
 * SerializationService, parses the "KEY_OBJECT" string extra into a LuckDetail and stores it in
 * mDetail. When no serialization service is registered, it only logs, so mDetail stays null and
 * BountyActivity.initData closes the screen.
 */
package com.dralania.mokeng.module.product

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

class `BountyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BountyActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic LuckDetail type at runtime so
            // the service knows what to parse the string into.
            substitute.mDetail = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<LuckDetail>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mDetail' in class 'BountyActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
