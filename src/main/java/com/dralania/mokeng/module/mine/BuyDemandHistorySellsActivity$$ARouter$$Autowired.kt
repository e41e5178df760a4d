/*
 * Fills the activity's orderInfo from the launching intent. inject looks up ARouter's
 * SerializationService on each call and uses it to parse the JSON string extra "KEY_OBJECT" into a
 * BuyDemandOrder. When no such service is registered, it only logs an error and leaves the field
 * unset.
 */
package com.dralania.mokeng.module.mine

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder

// ARouter finds this injector by its class name and fills orderInfo from the intent.
class `BuyDemandHistorySellsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is any other class.
        target as BuyDemandHistorySellsActivity
        if (null != serializationService) {
            // Only a non-null parse result is assigned, so otherwise orderInfo stays
            // uninitialized, which the activity's initData checks for.
            serializationService?.parseObject<BuyDemandOrder>(
                target.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<BuyDemandOrder>() {}.type
            )?.let { target.orderInfo = it }
        } else {
            // Without the service nothing is injected, so the activity will close itself in
            // initData.
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'orderInfo' in class 'BuyDemandHistorySellsActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
