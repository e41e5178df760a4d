/*
 * Fills the blindBoxCabinets field of a BlindBoxOrderActivity from its intent's "KEY_LIST" string
 * extra. It parses that string as a list of BlindBoxCabinet through the ARouter
 * SerializationService, which it looks up again on every inject call. If no such service is found,
 * it leaves the field unchanged and logs an error.
 */
package com.dralania.mokeng.module.blindbox

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet

/**
 * Injects the autowired extras of [BlindBoxOrderActivity].
 */
class `BlindBoxOrderActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(param: Any?) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any param that is not a BlindBoxOrderActivity makes this cast throw ClassCastException.
        val substitute = param as BlindBoxOrderActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic List<BlindBoxCabinet> type, so
            // the parser can build typed items.
            substitute.blindBoxCabinets = serializationService!!.parseObject(
                substitute.intent.getStringExtra("KEY_LIST"),
                object : TypeWrapper<List<BlindBoxCabinet>>() {}.type
            )
        } else {
            Log.e("ARouter::",
                "You want automatic inject the field 'blindBoxCabinets' in class 'BlindBoxOrderActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
