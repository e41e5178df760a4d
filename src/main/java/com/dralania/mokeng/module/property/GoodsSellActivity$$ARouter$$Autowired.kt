/*
 * Injects the propertyInfo field of GoodsSellActivity from its launch intent by parsing the string
 * extra KEY_OBJECT into a PropertyInfo through ARouter's SerializationService. When no such
 * service is found, the field is left unset and an error is logged.
 */
package com.dralania.mokeng.module.property

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.PropertyInfo

class `GoodsSellActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GoodsSellActivity
        if (null != serializationService) {
            // A null parse result leaves propertyInfo uninitialized, which
            // GoodsSellActivity.initData handles by finishing the screen.
            serializationService!!.parseObject<PropertyInfo>(substitute.intent.getStringExtra("KEY_OBJECT"),
                    object : TypeWrapper<PropertyInfo?>() {}.type)?.let { substitute.propertyInfo = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'propertyInfo' in class 'GoodsSellActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
