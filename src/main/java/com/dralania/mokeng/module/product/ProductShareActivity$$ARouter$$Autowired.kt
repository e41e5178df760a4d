/*
 * Fills the productShare field of a ProductShareActivity from the "KEY_OBJECT" string extra of the
 * intent that started it. Each inject call looks up ARouter's SerializationService and, if one is
 * registered, parses the extra into a ProductShare using the generic type captured by TypeWrapper.
 * If no service is registered, it only logs an error and the field stays uninitialized.
 */
package com.dralania.mokeng.module.product

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.ProductShare

/**
 * This `class` generate by ARouter.
 * 该类由ARouter自动成成，并完成变量的注入
 * @see SerializationService
 */

class `ProductShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a ProductShareActivity; any other object makes this cast throw
        // ClassCastException before anything is parsed.
        val substitute = target as ProductShareActivity
        val service = serializationService
        if (service != null) {
            substitute.productShare = service.parseObject(
                substitute.intent.getStringExtra("KEY_OBJECT"),
                object : TypeWrapper<ProductShare>() {}.type
            )
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'productShare' in class 'ProductShareActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
