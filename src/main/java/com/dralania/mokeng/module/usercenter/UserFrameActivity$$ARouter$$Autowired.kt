/*
 * Fills UserFrameActivity's userInfo from the launching intent. inject looks up a
 * SerializationService through ARouter, and if one exists it parses the string extra stored under
 * KEY_OBJECT into a UserInfo. Otherwise it only logs an error and leaves the field unset.
 */
package com.dralania.mokeng.module.usercenter

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.UserInfo

// Generated code. Do not modify!
class `UserFrameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given any other type.
        val substitute = target as UserFrameActivity
        if (null != serializationService) {
            substitute.userInfo = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<UserInfo?>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'userInfo' in class 'UserFrameActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
