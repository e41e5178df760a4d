/*
 * Reads the KEY_LIST string extra of a BlindBoxTransPriceActivity's intent and turns it into a
 * List<BlindBoxCabinet> for mList, through whatever SerializationService ARouter finds. Without
 * such a service only an error is logged and mList keeps its current value.
 */
package com.dralania.mokeng.module.blindbox

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet

/**
 * 注入 BlindBoxTransPriceActivity 的 mList 字段 (KEY_LIST); a missing extra leaves it unset.
 */
class `BlindBoxTransPriceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BlindBoxTransPriceActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the full generic type, element type
            // included, at runtime, so the service can build BlindBoxCabinet items rather than
            // untyped ones.
            val parsed: List<BlindBoxCabinet>? = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<List<BlindBoxCabinet>>() {
            }.getType())
            if (parsed != null) {
                substitute.mList = parsed
            }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mList' in class 'BlindBoxTransPriceActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
