/*
 * Turns the KEY_OBJECT string extra of a BountyCardActivity's intent into a LuckDetail for
 * mDetail, using the SerializationService found through ARouter. When no service is registered, it
 * only logs an error.
 */
package com.dralania.mokeng.module.blindbox.card

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

/**
 * 注入 BountyCardActivity 的 mDetail 字段 (KEY_OBJECT).
 */
class `BountyCardActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BountyCardActivity
        if (null != serializationService) {
            // The parse result is assigned without a check, so a null result overwrites mDetail
            // with null. initData then treats that as a missing detail and finishes the page.
            substitute.mDetail = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<LuckDetail>() {
            }.getType())
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mDetail' in class 'BountyCardActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
