/*
 * Fills BountyCardResultActivity's rewardResult from the intent that launched it. inject looks up
 * ARouter's SerializationService, casts the target and parses the "KEY_OBJECT" string extra into a
 * MoLiRewardResult. A null parse result leaves the field untouched. When no serialization service
 * is registered, it only logs an error and injects nothing.
 */
package com.dralania.mokeng.module.blindbox.card

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult

class `BountyCardResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // The service is looked up again on every inject call and kept in the field, which is then
        // checked for null.
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException if inject is ever given a target of any other type.
        val substitute: BountyCardResultActivity = target as BountyCardResultActivity
        if (serializationService != null) {
            // a missing extra leaves the field unset, so the activity finishes itself
            (serializationService!!.parseObject<MoLiRewardResult?>(
                substitute.intent.getStringExtra("KEY_OBJECT"), object :
                    TypeWrapper<MoLiRewardResult?>() {}.type
            ) as MoLiRewardResult?)?.let { substitute.rewardResult = it }
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'rewardResult' in class 'BountyCardResultActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
