/*
 * Copies launch extras into a CardDeliverActivity when ARouter calls inject on it. The item list
 * comes as a JSON string under KEY_LIST and is parsed by a SerializationService looked up on every
 * call. If no such service is registered, mList stays unset and an error is logged.
 */
package com.dralania.mokeng.module.blindbox.card

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckType

// ARouter finds this injector by its class name
class `CardDeliverActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as CardDeliverActivity
        if (serializationService != null) {
            // The anonymous TypeWrapper subclass keeps the generic List<LuckType> type, so the
            // parser can build LuckType elements and not untyped maps.
            substitute.mList = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<List<LuckType>>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mList' in class 'CardDeliverActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // Passing the current value as the default leaves full unchanged when KEY_BOOLEAN is
        // absent.
        substitute.full = substitute.intent.getBooleanExtra("KEY_BOOLEAN", substitute.full)
    }
}
