/*
 * Fills CardDetailActivity's data field from the intent's "KEY_OBJECT" string extra, parsing it
 * into a CardDetail with the SerializationService that ARouter finds. If no such service is found,
 * it only logs an error and leaves data unset.
 */
package com.dralania.mokeng.module.blindbox.card

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.CardDetail

/**
 * 注入 CardDetailActivity 的 data 字段
 */
class `CardDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CardDetailActivity
        if (null != serializationService) {
            // A null parse result also leaves data uninitialized, and the activity's initData
            // checks for that and finishes.
            val parsed: CardDetail? = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<CardDetail>() {
            }.getType())
            if (parsed != null) {
                substitute.data = parsed
            }

        } else {
            Log.e("ARouter::", "You want automatic inject the field 'data' in class 'CardDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
