/*
 * Copies the "KEY_POSITION" int extra into BackpackActivity.defaultPosition when ARouter injects
 * the activity.
 */
package com.dralania.mokeng.module.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name "<activity class>$$ARouter$$Autowired"
class `BackpackActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BackpackActivity
        // When the extra is missing, the field keeps its current value (0 by default).
        substitute.defaultPosition = substitute.intent.getIntExtra("KEY_POSITION", substitute.defaultPosition)
    }


}
