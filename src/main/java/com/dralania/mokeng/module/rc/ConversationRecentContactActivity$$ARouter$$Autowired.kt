/*
 * Fills ConversationRecentContactActivity's fields from its launch intent. The "KEY_OBJECT" extra
 * is turned into a Product by the SerializationService that ARouter looks up. When no service is
 * found, product is left as it was and an error is logged. The "KEY_TYPE" string is copied whether
 * or not a service exists.
 */
package com.dralania.mokeng.module.rc

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.Product

class `ConversationRecentContactActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ConversationRecentContactActivity
        if (null != serializationService) {
            target.product = serializationService!!.parseObject(
                    target.intent.getStringExtra("KEY_OBJECT")
                    , object : TypeWrapper<Product>() {

            }.type) as Product?
        } else {
            val tmpError = "You want automatic inject the field 'product' in class 'ConversationRecentContactActivity' , then you should implement 'SerializationService' to support object auto inject!"
            Log.e("ARouter::", tmpError)
        }

        // Runs whether or not the product was parsed, so type can be set even when product stays
        // unset.
        target.type = target.intent.getStringExtra("KEY_TYPE")
    }
}
