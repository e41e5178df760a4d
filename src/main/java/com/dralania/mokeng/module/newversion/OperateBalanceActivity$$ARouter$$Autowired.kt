/*
 * Fills an OperateBalanceActivity's fields from its launching Intent. The order is parsed from the
 * "KEY_OBJECT" string extra through the router's SerializationService, and the business flag is
 * read from a boolean extra.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderDetail

class `OperateBalanceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as OperateBalanceActivity
        if (service != null) {
            val parsed: OrderDetail? = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<OrderDetail>() {}.type)
            // A null parse leaves orderDetail uninitialized, which initData detects before
            // finishing the activity.
            if (parsed != null) {
                substitute.orderDetail = parsed
            }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'orderDetail' in class 'OperateBalanceActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

        // The field's current value is the default, so a missing extra keeps false.
        substitute.business = substitute.intent.getBooleanExtra("KEY_BOOLEAN", substitute.business)
    }
}
