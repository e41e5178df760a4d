/*
 * Fills AgentHomeActivity's agentInfo field from its launch intent. inject looks up a
 * SerializationService through ARouter, reads the string extra under KEY_OBJECT, and parses it
 * into an AgentInfo, using a TypeWrapper to keep the full type.
 */
package com.dralania.mokeng.module.agent

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.AgentInfo

class `AgentHomeActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AgentHomeActivity
        // Without a SerializationService the field is left unset and only an error is logged, so a
        // later read of the lateinit agentInfo would throw.
        if (null != serializationService) {
            substitute.agentInfo = serializationService!!.parseObject<AgentInfo>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<com.dralania.mokeng.app.data.entity.AgentInfo>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'agentInfo' in class 'AgentHomeActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
