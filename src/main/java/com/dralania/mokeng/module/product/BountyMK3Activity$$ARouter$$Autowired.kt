/*
 * Fills BountyMK3Activity's mDetail by parsing the KEY_OBJECT string extra of its intent into a
 * LuckDetail through the SerializationService that ARouter supplies. Without that service the
 * field is left untouched and only an error is logged.
 */
package com.dralania.mokeng.module.product

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

// ARouter finds this class by name to fill the activity's fields from its intent.
open class `BountyMK3Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // Looked up again on each inject call rather than cached across calls.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BountyMK3Activity
        val service = serializationService
        if (service != null) {
            // The anonymous TypeWrapper keeps the full LuckDetail type at runtime for parseObject.
            substitute.mDetail = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<LuckDetail>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mDetail' in class 'BountyMK3Activity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
