/*
 * Fills the activity's studioInfo field from its launching intent. A JSON-style string extra under
 * "KEY_OBJECT" is parsed into a StudioInfo through ARouter's SerializationService, which is looked
 * up again on each inject call. Without that service, only an error is logged and the field keeps
 * its current value.
 */
package com.dralania.mokeng.module.product.productCreate

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.StudioInfo

// ARouter resolves this injector by its class name
class `ProductStudioProductActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductStudioProductActivity
        if (null != serializationService) {
            // A missing extra or unparsable text can leave studioInfo null, which the activity's
            // initData treats as a parameter error.
            substitute.studioInfo = substitute.intent.getStringExtra("KEY_OBJECT").run {
                serializationService!!.parseObject(
                        this,
                        object : TypeWrapper<StudioInfo>() {}.type) as StudioInfo?
            }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'studioInfo' in class 'ProductStudioProductActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }

    
}
