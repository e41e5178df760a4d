/*
 * Copies two boolean extras from an OrderSearchActivity's launching intent into its sellType and
 * business fields; each field's current value is the default, so a missing extra leaves it
 * unchanged.
 */
package com.dralania.mokeng.module.buy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderSearchActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
            serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
            // Throws if target is null or not an OrderSearchActivity.
            val substitute=target as OrderSearchActivity

            
    

                    substitute.sellType=substitute.intent.getBooleanExtra("KEY_BOOLEAN",substitute.sellType)

                    substitute.business=substitute.intent.getBooleanExtra("KEY_TYPE",substitute.business)

    }

}
