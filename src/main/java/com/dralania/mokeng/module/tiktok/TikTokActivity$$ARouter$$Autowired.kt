/*
 * Copies launch extras from a TikTokActivity's intent into its public fields when ARouter
 * injection runs for it. The four string keys fill the ID, user, topic and keyword fields, and a
 * missing KEY_TYPE leaves type at its current value.
 */
package com.dralania.mokeng.module.tiktok

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TikTokActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as TikTokActivity
        target.interactionId = target.intent.getStringExtra("KEY_ID")
        target.targetUserId = target.intent.getStringExtra("KEY_OTHER")
        target.topicId = target.intent.getStringExtra("KEY_ATTACH")
        target.keyword = target.intent.getStringExtra("KEY_NAME")
        target.type = target.intent.getIntExtra("KEY_TYPE", target.type)
    }
}
