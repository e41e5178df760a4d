/*
 * Copies the launching intent's extras into ProductOperateActivity's fields. KEY_ID and KEY_URL
 * are assigned only when present. The other two strings become null when absent, and the two ints
 * keep their current value.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProductOperateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductOperateActivity?
        // a missing extra leaves the lateinit property uninitialized
        substitute!!.intent.getStringExtra("KEY_ID")?.let { substitute.protoId = it }
        substitute.intent.getStringExtra("KEY_URL")?.let { substitute.protoPic = it }
        substitute.price = substitute.intent.getStringExtra("KEY_OBJECT")
        // Passing the field's own value as the default means an absent position or type leaves the
        // field unchanged, which is 0 from its initializer.
        substitute.mPosition = substitute.intent.getIntExtra("KEY_POSITION", substitute.mPosition)
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        substitute.subjectId = substitute.intent.getStringExtra("KEY_OTHER")
    }
}
