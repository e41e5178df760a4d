/*
 * Copies launch extras into ProductDetailActivity's routed fields. The product is parsed from the
 * KEY_OBJECT string by ARouter's SerializationService, and an error is logged instead when no such
 * service is registered. The id and the showSku flag are then read from the intent.
 */
package com.dralania.mokeng.module.product

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.ProductDetail

class `ProductDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductDetailActivity
        serializationService?.let {
            substitute.mProductDetail = it.parseObject(
                substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<ProductDetail>() {}.type
            )
        } ?: run {
            Log.e(
                "ARouter::", "You want automatic inject the field " +
                        "'mProductDetail' in class 'ProductDetailActivity' , then you should implement " +
                        "'SerializationService' to support object auto inject!"
            )
        }
        substitute.pId = substitute.intent.getStringExtra("KEY_ID")
        // The field's current value is the default, so an intent without KEY_BOOLEAN leaves
        // showSku unchanged instead of resetting it to false.
        substitute.showSku = substitute.intent.getBooleanExtra("KEY_BOOLEAN",substitute.showSku)
    }

}
