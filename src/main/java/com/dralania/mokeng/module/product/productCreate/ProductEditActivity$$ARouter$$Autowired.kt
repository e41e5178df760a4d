/*
 * Fills ProductEditActivity's productDetail by parsing the intent's "KEY_OBJECT" string extra
 * through the SerializationService that ARouter supplies, and logs an error if no such service
 * exists.
 */
package com.dralania.mokeng.module.product.productCreate

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.ProductDetail

class `ProductEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The target is cast without a check, so any object other than a ProductEditActivity throws.
     * Without a service, productDetail stays null, and initData treats that as missing product
     * info and finishes.
     */
    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as ProductEditActivity
        if (service != null) {
            substitute.productDetail = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<ProductDetail>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'productDetail' in class 'ProductEditActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
