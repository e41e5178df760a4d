/*
 * Fills the activity's fields from its launch intent. KEY_OBJECT is parsed into a UGCKitResult
 * through the SerializationService found via ARouter. KEY_TYPE and KEY_ATTACH are read directly
 * from the intent.
 */
package com.dralania.mokeng.module.interaction

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.qcloud.ugckit.basic.UGCKitResult

class `InteractionVideoSnapshotActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`val`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val target = `val` as InteractionVideoSnapshotActivity
        serializationService?.run {
            val result: UGCKitResult? = parseObject(
                target.intent.getStringExtra("KEY_OBJECT"),
                object : TypeWrapper<UGCKitResult?>() {}.type
            )
            // A null parse leaves mVideoResult uninitialized, and the activity's initData then
            // finishes at once.
            if (result != null) target.mVideoResult = result
        }
            ?: Log.e(
                "ARouter::", "You want automatic inject the field 'mVideoResult' in class 'InteractionVideoSnapshotActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        // A missing KEY_TYPE keeps the field's current value as the default.
        target.type = target.intent.getIntExtra("KEY_TYPE", target.type)
        target.galleryPath = target.intent.getStringExtra("KEY_ATTACH")
    }
}
