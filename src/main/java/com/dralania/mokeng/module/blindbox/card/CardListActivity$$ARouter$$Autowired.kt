/*
 * Copies the "KEY_ID" string extra from a CardListActivity's launch intent into its id property;
 * when the extra is missing, id is left untouched.
 */
package com.dralania.mokeng.module.blindbox.card

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CardListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(obj: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if inject is handed any other object.
        val substitute = obj as CardListActivity
        substitute.intent.getStringExtra("KEY_ID")?.let { substitute.id = it }
    }
}
