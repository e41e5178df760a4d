package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras of "/PAGE/prssoduct" into ProductActivity; ARouter finds this class by its name.
 */
class `ProductActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductActivity?
        // a missing id leaves protoId uninitialized, so initData closes the page
        substitute!!.intent.getStringExtra("KEY_ID")?.let { substitute.protoId = it }
        // Missing int extras keep the field's current value.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        substitute.fromType = substitute.intent.getIntExtra("KEY_ATTACH", substitute.fromType)
        substitute.subjectId = substitute.intent.getStringExtra("KEY_OTHER")
    }
}
