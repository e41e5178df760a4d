/*
 * Fills a CardSellFastActivity from its launch intent. It looks up ARouter's SerializationService,
 * parses the "KEY_OBJECT" JSON string into fastSellDetail, and copies the "KEY_ID" string into id.
 * Fields whose extra is missing or unparsable stay uninitialized, which
 * CardSellFastActivity.initData detects before using them.
 */
package com.dralania.mokeng.module.blindbox.card

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail

class `CardSellFastActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        // The service is looked up again on every inject call, not cached across instances.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CardSellFastActivity
        if (null != serializationService) {
            // lateinit properties cannot hold null, so a missing value leaves them uninitialized
            serializationService!!.parseObject<ProtoFastSellDetail?>(target.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<ProtoFastSellDetail>() {}.type)
                    ?.let { target.fastSellDetail = it }
        } else {
            // Without the service, fastSellDetail is never set, so initData later finishes the
            // screen.
            Log.e("ARouter::", "You want automatic inject the field '" + "fastSellDetail" + "' in class '" + "CardSellFastActivity" + "' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // A null "KEY_ID" extra leaves id uninitialized rather than empty.
        target.intent.getStringExtra("KEY_ID")?.let { target.id = it }
    }
}
