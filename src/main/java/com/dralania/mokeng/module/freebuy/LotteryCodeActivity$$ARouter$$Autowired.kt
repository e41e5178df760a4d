/*
 * Fills LotteryCodeActivity's lotteryCode field from the launching intent. inject looks up a
 * SerializationService through ARouter, then has it parse the "KEY_OBJECT" string extra into a
 * LotteryCode. If no such service is available, the field is left as it was and only an error is
 * logged.
 */
package com.dralania.mokeng.module.freebuy

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.LotteryCode

// ARouter resolves this class by name: target class name + "$$ARouter$$Autowired"
class `LotteryCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up again on every inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LotteryCodeActivity
        if (serializationService != null) {
            substitute.lotteryCode = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<LotteryCode>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'lotteryCode' in class 'LotteryCodeActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
