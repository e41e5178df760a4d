/*
 * Copies the activity's launch extras into its fields: type keeps its current value when
 * "KEY_TYPE" is missing, and unionId becomes null when "KEY_ID" is missing.
 */
package com.dralania.mokeng.module.newversion

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name, so it must stay "<Activity>$$ARouter$$Autowired"
class `MKChatRoomRedPacketActivity$$ARouter$$Autowired` : ISyringe
{
    private var serializationService: SerializationService ?= null
    override fun inject(target: Any?)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not
        // MKChatRoomRedPacketActivity.
        val substitute = target as MKChatRoomRedPacketActivity
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        substitute.unionId = substitute.intent.getStringExtra("KEY_ID")
    }
}
