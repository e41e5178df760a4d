/*
 * When ARouter injects the activity, this copies its intent extras into the activity's @JvmField
 * fields. The two string extras are read directly. The media list arrives as a serialized string
 * and is parsed by the SerializationService that ARouter looks up on every inject call. If no such
 * service exists, mLocalMedia is left unchanged and only an error is logged.
 */
package com.dralania.mokeng.module.game.alliance

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia

// ARouter finds this class by the name "<target class>$$ARouter$$Autowired"
class `GameAllianceDiscussionAddActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameAllianceDiscussionAddActivity
        substitute.allianceId = substitute.intent.getStringExtra("KEY_ID")
        substitute.content = substitute.intent.getStringExtra("KEY_NAME")
        val serializationService = this.serializationService
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic MutableList<LocalMedia> type at
            // runtime, so the service can parse each element as LocalMedia rather than as a raw
            // map.
            substitute.mLocalMedia = serializationService.parseObject(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<MutableList<LocalMedia>>() {
            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mLocalMedia' in class 'GameAllianceDiscussionAddActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
