/*
 * When ARouter injects a BountyWishDialogActivity, copies the "KEY_ID" intent extra into its
 * targetId.
 */
package com.dralania.mokeng.module.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BountyWishDialogActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as BountyWishDialogActivity
        // If the extra is absent, targetId stays uninitialized, which the activity's initData
        // checks.
        target.intent.getStringExtra("KEY_ID")?.let { target.targetId = it }

    }
}
