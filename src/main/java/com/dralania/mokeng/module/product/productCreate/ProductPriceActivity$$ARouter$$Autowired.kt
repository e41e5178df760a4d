/*
 * When ARouter injects a ProductPriceActivity, copies its launch intent's KEY_TYPE, KEY_OBJECT and
 * KEY_ATTACH extras into type, priceType and price, keeping each field's current value whenever
 * its extra is absent.
 */
package com.dralania.mokeng.module.product.productCreate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this injector by its class name
class `ProductPriceActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other class makes this cast throw.
        val substitute = target as ProductPriceActivity
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        substitute.priceType = substitute.intent.getIntExtra("KEY_OBJECT", substitute.priceType)
        substitute.price = substitute.intent.getDoubleExtra("KEY_ATTACH", substitute.price)
    }
}
