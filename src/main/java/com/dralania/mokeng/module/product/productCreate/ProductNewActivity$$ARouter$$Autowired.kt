/*
 * Reads the "KEY_ATTACH" string extra from a ProductNewActivity's intent and parses it into that
 * activity's protoInfo field, using the SerializationService that ARouter looks up on every inject
 * call. If no such service is found, it only logs an error and leaves protoInfo unchanged. The
 * object passed in must be a ProductNewActivity, or the cast throws.
 */
package com.dralania.mokeng.module.product.productCreate

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSimple

class `ProductNewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ProductNewActivity//要绑定的目标对象
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic type ProtoInfoSimple available
            // at runtime for parseObject.
            substitute.protoInfo = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_ATTACH"), object : TypeWrapper<ProtoInfoSimple>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'protoInfo' in class 'ProductNewActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
