/*
 * Fills GameMainActivity's castleInfo from the "KEY_OBJECT" string extra of its intent, using the
 * SerializationService that ARouter looks up on each inject call. The target is cast to
 * GameMainActivity, so any other object throws ClassCastException. If no service is found it only
 * logs, and the lateinit castleInfo stays unset, so its first read throws.
 */
package com.dralania.mokeng.module.game.castle

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo

/**
 * Finish injection
 */
class `GameMainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as GameMainActivity
        if (service != null) {
            // The anonymous TypeWrapper subclass captures CastleInfo as a Type for parseObject. A
            // missing extra makes getStringExtra return null, and that null is passed straight in.
            substitute.castleInfo = service.parseObject<CastleInfo>(substitute.intent.getStringExtra("KEY_OBJECT")
                , object : TypeWrapper<CastleInfo>() {}.type
            )
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'castleInfo' in class 'GameMainActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

    }
}
