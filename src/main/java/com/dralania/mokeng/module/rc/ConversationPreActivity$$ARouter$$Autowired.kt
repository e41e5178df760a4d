/*
 * Fills ConversationPreActivity's fields from its launch intent. The "KEY_ID" and "KEY_NAME"
 * string extras are copied directly into the fields. The "KEY_OBJECT" extra is turned into a
 * ConversationProduct by the SerializationService that ARouter looks up. If no such service is
 * found, product is left as it was and an error is logged. The cast means inject only accepts a
 * ConversationPreActivity.
 */
package com.dralania.mokeng.module.rc

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.event.ConversationProduct

class `ConversationPreActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ConversationPreActivity
        target.targetUserId = target.intent.getStringExtra("KEY_ID")
        target.title = target.intent.getStringExtra("KEY_NAME")
        if (null != serializationService) {
            // The empty anonymous TypeWrapper subclass keeps the generic type ConversationProduct,
            // so parseObject is given the full target type.
            target.product = serializationService!!.parseObject(target.intent.getStringExtra("KEY_OBJECT")
                    , object : TypeWrapper<ConversationProduct>() {

            }.getType()) as ConversationProduct?
        } else {
            val tmpError = "You want automatic inject the field 'product' in class 'ConversationPreActivity' , then you should implement 'SerializationService' to support object auto inject!"
            Log.e("ARouter::", tmpError)
        }
    }
}
