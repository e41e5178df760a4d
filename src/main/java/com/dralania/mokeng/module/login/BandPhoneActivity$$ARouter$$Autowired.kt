/*
 * Copies intent extras into a BandPhoneActivity's entity and inCode fields. entity is parsed from
 * the JSON string extra "KEY_OBJECT" through ARouter's SerializationService, and inCode is read
 * from "KEY_ATTACH". When no SerializationService is available, entity is left unchanged and an
 * error is logged.
 */
package com.dralania.mokeng.module.login

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.UserInfo

class `BandPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is not a BandPhoneActivity.
        val substitute = target as BandPhoneActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the UserInfo.Entity type at runtime for the
            // parser.
            substitute.entity = serializationService?.parseObject(
                substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<UserInfo.Entity>() {

                }.type
            )
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'entity' in class 'BandPhoneActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.inCode = substitute.intent.getStringExtra("KEY_ATTACH")
    }
}
