/*
 * Fills DynamicEditActivity.interactionInfo from its intent by parsing the KEY_OBJECT string extra
 * as an InteractionInfo with ARouter's SerializationService, which is looked up again on each
 * inject call.
 */
package com.dralania.mokeng.module.dynamic

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.InteractionInfo

//ARouter 按类名查找该注入类
class `DynamicEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is handed any target other than DynamicEditActivity.
        val substitute = target as DynamicEditActivity
        serializationService?.let {
            val info = it.parseObject<InteractionInfo>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<InteractionInfo>(){}.type)
            // A null parse, or a missing service, leaves the lateinit field unset;
            // DynamicEditActivity.initData checks for that and finishes.
            if (info != null) substitute.interactionInfo = info
        } ?: run{
            Log.e("ARouter::", "You want automatic inject the field 'interactionInfo' in class 'DynamicEditActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }

}
