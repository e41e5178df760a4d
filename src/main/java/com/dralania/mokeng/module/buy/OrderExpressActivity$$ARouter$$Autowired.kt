/*
 * Fills OrderExpressActivity's expressResult from the launching intent: the ARouter
 * SerializationService parses the string extra under "KEY_OBJECT" into an
 * OrderDetail.ExpressResultBean.
 */
package com.dralania.mokeng.module.buy

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderDetail

class `OrderExpressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an OrderExpressActivity, or the cast throws.
        val substitute = target as OrderExpressActivity
        // With no SerializationService registered, expressResult is not assigned and only an error
        // is logged, so the activity then sees null and closes.
        if (null != serializationService) {
            substitute.expressResult = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<OrderDetail.ExpressResultBean>() {

            }.type)
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'expressResult' in class 'OrderExpressActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
