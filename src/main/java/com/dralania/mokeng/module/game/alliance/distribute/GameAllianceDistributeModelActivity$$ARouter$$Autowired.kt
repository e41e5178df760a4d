/*
 * Copies launch intent extras into the GameAllianceDistributeModelActivity passed to inject: the
 * KEY_ID, KEY_URL and KEY_NAME strings go to allianceId, prizeImage and prizeName, and KEY_TYPE
 * goes to prizeType.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameAllianceDistributeModelActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as GameAllianceDistributeModelActivity
        // A missing string extra leaves its lateinit field unset, and the activity's initData
        // checks for that.
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.allianceId = it }
        substitute.intent.getStringExtra("KEY_URL")?.let { substitute.prizeImage = it }
        substitute.intent.getStringExtra("KEY_NAME")?.let { substitute.prizeName = it }
        // Without KEY_TYPE, prizeType keeps its current value, which is 0 by default.
        substitute.prizeType = substitute.intent.getIntExtra("KEY_TYPE", substitute.prizeType)
    }
}
