/*
 * Copies launch extras from a ReplyListActivity's intent into its fields by key. The cast throws
 * if the object is not a ReplyListActivity. Missing string extras leave the matching field null.
 */
package com.dralania.mokeng.module.reply

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReplyListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ReplyListActivity
        substitute.productId = substitute.intent.getStringExtra("KEY_ID")
        substitute.protoId = substitute.intent.getStringExtra("KEY_URL")
        substitute.productName = substitute.intent.getStringExtra("KEY_NAME")
        // When KEY_TYPE is absent, type keeps its current value, 0 by default.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
    }
}
