/*
 * Copies the KEY_NAME and KEY_ATTACH string extras of the launching intent into the nickName and
 * money fields of WithdrawalResultActivity.
 */
package com.dralania.mokeng.module.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the activity's class name plus "$$ARouter$$Autowired"
class `WithdrawalResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other object. A missing extra leaves the
        // matching field null.
        val target: WithdrawalResultActivity = o as WithdrawalResultActivity
        target.nickName = target.intent.getStringExtra("KEY_NAME")
        target.money = target.intent.getStringExtra("KEY_ATTACH")
    }
}
