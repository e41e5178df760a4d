/*
 * Sets the product id and product detail of BlindBoxDetailActivity from its launching intent,
 * parsing the detail through the SerializationService that ARouter provides.
 */
package com.dralania.mokeng.module.blindbox

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.ProductDetail

/**
 * 注入 BlindBoxDetailActivity 的 pId (KEY_ID) 和 mProductDetail (KEY_OBJECT).
 */
class `BlindBoxDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BlindBoxDetailActivity
        // Assigned unconditionally and without the service, so an absent KEY_ID extra sets pId to
        // null, overwriting any earlier value.
        substitute.pId = substitute.intent.getStringExtra("KEY_ID")
        if (null != serializationService) {
            // There is no null check here, so a null result from parseObject replaces any existing
            // mProductDetail.
            substitute.mProductDetail = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<ProductDetail>() {
            }.getType())
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mProductDetail' in class 'BlindBoxDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
