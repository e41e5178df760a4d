/*
 * Fills GameBouncerActivity's castleInfo from its launching intent: the SerializationService found
 * through ARouter turns the JSON string in the "KEY_OBJECT" extra into a CastleInfo, and without
 * such a service only an error is logged.
 */
package com.dralania.mokeng.module.game.castle

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo

class `GameBouncerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as GameBouncerActivity
        if (service != null) {
            // The anonymous TypeWrapper subclass keeps the generic type CastleInfo at runtime, so
            // parseObject is given the exact type to build.
            substitute.castleInfo = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<CastleInfo>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'castleInfo' in class 'GameBouncerActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
