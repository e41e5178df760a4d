/*
 * Fills a TicketActivity's ticketId from the launching intent's "KEY_ID" string extra. inject
 * first fetches the router's SerializationService, and any other kind of target fails the cast.
 */
package com.dralania.mokeng.module.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TicketActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TicketActivity
        substitute.ticketId = substitute.intent.getStringExtra("KEY_ID")
    }
}
