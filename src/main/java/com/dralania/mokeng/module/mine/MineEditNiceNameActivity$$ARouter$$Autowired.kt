/*
 * Fills the two routed fields of a MineEditNiceNameActivity from its launching intent when inject
 * is called: name comes straight from a string extra, while editData is obtained through ARouter's
 * SerializationService.
 */
package com.dralania.mokeng.module.mine

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.EditNameData

class `MineEditNiceNameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MineEditNiceNameActivity
        // Reads KEY_NAME as a plain string; a missing extra leaves name null.
        substitute.name = substitute.getIntent().getStringExtra("KEY_NAME")
        // editData (KEY_OBJECT) is parsed by the SerializationService; without the extra it stays null.
        substitute.editData = serializationService?.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), object : TypeWrapper<EditNameData>() {}.getType())
    }
}
