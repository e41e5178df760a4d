/*
 * Reads the launch intent's extras into an EditActivity's fields: type, content, title and
 * maxLength, each from its own key.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditActivity$$ARouter$$Autowired` : ISyringe {
    private
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException when target is not an EditActivity.
        val substitute = target as EditActivity

        substitute.type = substitute.intent.getStringExtra("KEY_TYPE")
        substitute.content = substitute.intent.getStringExtra("KEY_NAME")
        substitute.title = substitute.intent.getStringExtra("KEY_OTHER")
        // A missing extra keeps the current maxLength, which is 0 unless set earlier.
        substitute.maxLength = substitute.intent.getIntExtra("KEY_ATTACH", substitute.maxLength)
    }
}
