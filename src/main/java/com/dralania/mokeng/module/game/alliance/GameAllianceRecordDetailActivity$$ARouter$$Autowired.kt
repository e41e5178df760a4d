/*
 * Fills a GameAllianceRecordDetailActivity's fields from the intent that launched it. recordPrize
 * is parsed from the "KEY_OBJECT" string extra through ARouter's SerializationService, and
 * matchNum is copied from the "KEY_NAME" extra. Each field is set only when the result is
 * non-null, so a missing extra leaves that lateinit field unset. If no service is found, an error
 * is logged for recordPrize, and matchNum is still read.
 */
package com.dralania.mokeng.module.game.alliance

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordPrize

class `GameAllianceRecordDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up again on every inject call; the field keeps only the latest
        // result.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameAllianceRecordDetailActivity
        val service = serializationService
        if (service != null) {
            service.parseObject<AllianceRecordPrize>(substitute.intent.getStringExtra("KEY_OBJECT"),
                    object : TypeWrapper<AllianceRecordPrize>() {}.type)?.let { substitute.recordPrize = it }
        } else {
            Log.e("ARouter::",
                    "You want automatic inject the field 'recordPrize' in class 'GameAllianceRecordDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.intent.getStringExtra("KEY_NAME")?.let { substitute.matchNum = it }
    }
}
