/*
 * Copies launch-intent extras into a GameRankActivity's fields when ARouter runs injection on it;
 * only KEY_TYPE is read.
 */
package com.dralania.mokeng.module.game

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameRankActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameRankActivity
        // A missing KEY_TYPE extra leaves type at its current value, 0 by default.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
    }

}
