/*
 * Fills CouponActivity.position from the launching intent's KEY_POSITION int extra, keeping the
 * field's current value when the extra is absent.
 */
package com.dralania.mokeng.module.coupon

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CouponActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target.
        val substitute = target as CouponActivity
        substitute.position = substitute.intent.getIntExtra("KEY_POSITION", substitute.position)
    }
}
