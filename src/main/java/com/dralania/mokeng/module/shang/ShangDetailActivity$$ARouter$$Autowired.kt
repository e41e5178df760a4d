/*
 * Fills ShangDetailActivity.mDetail from the launching intent. inject first looks up the
 * SerializationService registered with ARouter, then parses the "KEY_OBJECT" string extra into a
 * LuckDetail, with TypeWrapper carrying the full type. If no service is found it only logs an
 * error, so mDetail stays unset and any later read of that lateinit field throws.
 */
package com.dralania.mokeng.module.shang

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

class `ShangDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives any object other than a ShangDetailActivity.
        val substitute: ShangDetailActivity = target as ShangDetailActivity
        if (null != serializationService)
            substitute.mDetail =
                serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<LuckDetail>() {

                }.type)
        else
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'mDetail' in class 'ShangDetailActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
    }
}
