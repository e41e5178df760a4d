/*
 * Copies launch extras into a MemberChooseActivity's fields. It reads "KEY_ID" into mTargetId and
 * "KEY_ATTACH" into mTargetIds; a missing extra leaves that field null.
 */
package com.dralania.mokeng.module.rc

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MemberChooseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails for any other object type, so inject only works on MemberChooseActivity.
        val substitute = `object` as MemberChooseActivity
        substitute.mTargetId = substitute.intent.getStringExtra("KEY_ID")
        substitute.mTargetIds = substitute.intent.getStringExtra("KEY_ATTACH")
    }
}
