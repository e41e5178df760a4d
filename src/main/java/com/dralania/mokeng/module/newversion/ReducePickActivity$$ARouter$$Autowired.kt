/*
 * Fills the params field of a ReducePickActivity from the string extra "KEY_OBJECT" on its
 * launching intent. It parses that string with the SerializationService that ARouter provides into
 * a ReducePickParams. If no such service is registered, it only logs an error and params stays
 * unset.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReducePickActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun inject(target: Any?) {

        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service


        // The cast throws a ClassCastException if inject is called with anything other than a
        // ReducePickActivity.
        val substitute = target as ReducePickActivity

        if (service != null) {
            substitute.params = service.parseObject(
                substitute.intent.getStringExtra("KEY_OBJECT"),
                object : TypeWrapper<ReducePickActivity.ReducePickParams>() {}.type
            )
        } else {
            // In this branch params is never assigned, which is why ReducePickActivity.initData
            // checks isInitialized before using it.
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'params' in class 'ReducePickActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }

    }
}
