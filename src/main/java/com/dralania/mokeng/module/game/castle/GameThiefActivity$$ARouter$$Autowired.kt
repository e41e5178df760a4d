/*
 * Fills GameThiefActivity's castleInfo field by asking ARouter's SerializationService to parse the
 * launch intent's "KEY_OBJECT" string extra into a CastleInfo.
 */
package com.dralania.mokeng.module.game.castle

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo

public class `GameThiefActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        // The cast throws ClassCastException if the target is not a GameThiefActivity.
        val substitute = target as GameThiefActivity
        if (null != service) {
            // If parsing returns null, the assignment is skipped and the lateinit field stays
            // unset.
            service.parseObject<CastleInfo>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<CastleInfo>() {}.type)?.let {
                substitute.castleInfo = it
            }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'castleInfo' in class 'GameThiefActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
