/*
 * Fills a BountyMKDialog2Activity's fields from the Intent that started it. rewardResult is parsed
 * from the KEY_OBJECT string extra through the SerializationService that ARouter finds, and type
 * is read from the KEY_TYPE int extra. initData in the activity depends on both fields.
 */
package com.dralania.mokeng.module.product

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult

class `BountyMKDialog2Activity$$ARouter$$Autowired` : ISyringe {
    /**
     * Looked up again at the start of every inject call and kept only for that call's use.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute: BountyMKDialog2Activity = target as com.dralania.mokeng.module.product.BountyMKDialog2Activity
        if (null != serializationService) {
            val parsed: MoLiRewardResult? = serializationService!!.parseObject<MoLiRewardResult>(
                substitute.getIntent().getStringExtra("KEY_OBJECT"), object :
                    TypeWrapper<MoLiRewardResult>() {
                }.getType())
            // a missing extra leaves the property uninitialized
            if (parsed != null) substitute.rewardResult = parsed
        } else {
            // Without a serialization service, rewardResult is left unset, so initData will finish
            // the activity.
            Log.e("ARouter::",
                "You want automatic inject the field 'rewardResult' in class 'BountyMKDialog2Activity' , then you should implement 'SerializationService' to support object auto inject!")
        }

        // Read in both branches; when KEY_TYPE is absent the field keeps its current value, 0
        // unless already changed.
        substitute.type =
            substitute.getIntent().getIntExtra("KEY_TYPE", substitute.type)
    }
}
