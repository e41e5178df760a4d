/*
 * Copies launch extras from a ProtoRankListActivity's intent into its public fields during ARouter
 * injection. A missing extra keeps the field's current value, so the activity's own defaults
 * apply.
 */
package com.dralania.mokeng.module.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProtoRankListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other object.
        val substitute = `object` as ProtoRankListActivity
        substitute.defaultPosition = substitute.intent.getIntExtra("KEY_POSITION", substitute.defaultPosition)
        substitute.showMoli = substitute.intent.getBooleanExtra("KEY_ATTACH", substitute.showMoli)
    }
}
