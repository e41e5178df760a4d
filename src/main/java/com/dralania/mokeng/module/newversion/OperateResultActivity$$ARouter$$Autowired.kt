/*
 * Copies launch extras from OperateResultActivity's intent into its public fields when inject
 * receives that activity.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OperateResultActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OperateResultActivity

        // For Int and Boolean extras the field's current value is the fallback, so a missing extra
        // leaves 0 or false; a missing KEY_ID sets orderId to null.
        substitute.resultType = substitute.intent.getIntExtra("KEY_TYPE", substitute.resultType)

        substitute.orderId = substitute.intent.getStringExtra("KEY_ID")

        substitute.orderType = substitute.intent.getIntExtra("KEY_ATTACH", substitute.orderType)

        substitute.business = substitute.intent.getBooleanExtra("KEY_BOOLEAN", substitute.business)
    }
}
