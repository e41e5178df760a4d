/*
 * Fills GameHospitalActivity's castleInfo from the intent: the "KEY_OBJECT" string extra is parsed
 * into a CastleInfo by ARouter's SerializationService. inject must run before the activity reads
 * castleInfo.
 */
package com.dralania.mokeng.module.game.castle

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo

class `GameHospitalActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        // The service is looked up again on each inject call. If no implementation is registered,
        // the result is null.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as GameHospitalActivity
        if (serializationService != null) {
            substitute.castleInfo = serializationService!!.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), object : TypeWrapper<CastleInfo>() {}.getType())
        } else {
            // Without a service, castleInfo stays unassigned, and reading this lateinit field
            // later throws.
            Log.e("ARouter::", "You want automatic inject the field 'castleInfo' in class 'GameHospitalActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
