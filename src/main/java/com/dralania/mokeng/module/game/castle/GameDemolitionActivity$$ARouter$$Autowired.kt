/*
 * Copies the CastleInfo object carried in GameDemolitionActivity's launch intent into its
 * castleInfo field. It looks up ARouter's SerializationService and parses the "KEY_OBJECT" string
 * extra as CastleInfo. The field is assigned only when parsing returns non-null. Without a
 * registered service, it logs an error and leaves the field unassigned.
 */
package com.dralania.mokeng.module.game.castle

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo

class `GameDemolitionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameDemolitionActivity
        val service = serializationService
        if (service != null) {
            service.parseObject<CastleInfo>(substitute.intent.getStringExtra("KEY_OBJECT"),
                    object : TypeWrapper<CastleInfo>() {}.type)?.let { substitute.castleInfo = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'castleInfo' in class 'GameDemolitionActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
