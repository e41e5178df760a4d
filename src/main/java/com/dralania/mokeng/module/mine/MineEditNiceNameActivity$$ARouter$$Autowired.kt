package com.dralania.mokeng.module.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MineEditNiceNameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MineEditNiceNameActivity
        // name becomes null when the intent has no "KEY_NAME" extra.
        substitute.name = substitute.getIntent().getStringExtra("KEY_NAME")
    }
}
