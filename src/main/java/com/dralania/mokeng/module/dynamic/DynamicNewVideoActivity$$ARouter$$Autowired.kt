/*
 * Fills DynamicNewVideoActivity's fields from its current intent when ARouter injects that
 * activity. "result" is parsed from the KEY_OBJECT string extra through ARouter's
 * SerializationService, and "imagePath" and "type" are read directly from the intent. Without a
 * registered SerializationService, result keeps its previous value and an error is logged.
 */
package com.dralania.mokeng.module.dynamic

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.qcloud.ugckit.basic.UGCKitResult

// ARouter looks this injector up by the name "<activity class>$$ARouter$$Autowired"
class `DynamicNewVideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val target = `object` as DynamicNewVideoActivity
        if (service != null) {
            target.result = service.parseObject(target.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<UGCKitResult>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'result' in class 'DynamicNewVideoActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        target.imagePath = target.intent.getStringExtra("KEY_URL")
        // Passing the current type as the default keeps the earlier value when the intent has no
        // KEY_TYPE extra.
        target.type = target.intent.getIntExtra("KEY_TYPE", target.type)
    }
}
