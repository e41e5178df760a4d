/*
 * Fills ProtoBuyDemandListActivity's skuId from the launching intent's "KEY_ID" string extra when
 * ARouter runs injection.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by its class name
class `ProtoBuyDemandListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is any other class.
        val substitute = target as ProtoBuyDemandListActivity
        // A missing extra leaves skuId uninitialized, which initData checks.
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.skuId = it }
    }


}
