/*
 * Injects the activity's interactionInfo when it launches. inject casts the target to
 * TikTokCommentActivity, which throws for any other type. It then looks up ARouter's
 * SerializationService and parses the "KEY_OBJECT" string extra into an InteractionInfo through
 * that service.
 */
package com.dralania.mokeng.module.tiktok

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.InteractionInfo

class `TikTokCommentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val targetContext = target as TikTokCommentActivity
        // Without a serialization service nothing is parsed and only an error is logged, so the
        // lateinit field stays unset; initData checks for exactly that and finishes.
        serializationService?.let {
            targetContext.interactionInfo = it.parseObject(
                targetContext.intent.getStringExtra("KEY_OBJECT"),
                object : TypeWrapper<InteractionInfo>() {

                }.type
            )
        } ?: Log.e(
            "ARouter::",
            "You want automatic inject the field 'interactionInfo' in class 'TikTokCommentActivity' , then you should implement 'SerializationService' to support object auto inject!"
        )
    }
}
