/*
 * Fills the fields of a BountyMKDialog1Activity from the extras of its launch Intent when ARouter
 * injection runs on it. The reward object arrives as a string under KEY_OBJECT and becomes a
 * MoLiRewardResult through the SerializationService that ARouter supplies. The three plain fields
 * are read directly, and each keeps its current value when its extra is absent.
 */
package com.dralania.mokeng.module.product

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult

class `BountyMKDialog1Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        serializationService = service
        // The cast throws a ClassCastException if this injector is handed any other target.
        val substitute = target as BountyMKDialog1Activity
        if (service != null) {
            val result: MoLiRewardResult? = service.parseObject(
                substitute.intent
                    .getStringExtra("KEY_OBJECT"),
                object : TypeWrapper<MoLiRewardResult>() {}.type
            )
            // A null parse result leaves rewardResult uninitialized, and initData responds to that
            // by finishing the activity.
            if (result != null) {
                substitute.rewardResult = result
            }
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'rewardResult' in class 'BountyMKDialog1Activity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
        substitute.onceTry = substitute.intent
            .getBooleanExtra("KEY_BOOLEAN", substitute.onceTry)
        substitute.fromCabinet = substitute.intent
            .getBooleanExtra("KEY_OTHER", substitute.fromCabinet)
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
    }
}
