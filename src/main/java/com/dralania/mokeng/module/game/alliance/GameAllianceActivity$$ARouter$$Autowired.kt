/*
 * Fills a GameAllianceActivity's allianceInfo from the intent that launched it. inject looks up
 * the router's SerializationService and parses the "KEY_OBJECT" string extra as an AllianceInfo.
 * The field is assigned only when the parse returns non-null. With no such service, it logs an
 * error and leaves the field unset.
 */
package com.dralania.mokeng.module.game.alliance

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo

class `GameAllianceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // The service is looked up again on every inject call, so a later call sees whatever
        // service is registered at that moment.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameAllianceActivity
        if (null != serializationService) {
            // If the parse yields null, the lateinit field stays uninitialized, and
            // GameAllianceActivity.initData then closes the screen.
            serializationService!!.parseObject<AllianceInfo?>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AllianceInfo>() {}.type)?.let { substitute.allianceInfo = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'allianceInfo' in class 'GameAllianceActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
