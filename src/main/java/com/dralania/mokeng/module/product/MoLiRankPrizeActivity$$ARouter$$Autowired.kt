/*
 * Copies the launching intent's "KEY_TYPE" int extra into MoLiRankPrizeActivity.type.
 */
package com.dralania.mokeng.module.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MoLiRankPrizeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as MoLiRankPrizeActivity
        // An absent extra keeps the field's current value, which is 0 on a new activity.
        target.type = target.intent.getIntExtra("KEY_TYPE", target.type)
    }
}
