/*
 * Fills a SkuBrowser1Activity's router-injected fields from its launch intent. The list arrives as
 * a string under "KEY_LIST" and is parsed into List<LuckType> through the ARouter
 * SerializationService. Position and price are read directly as primitive extras. This must run
 * before the activity's initData reads those fields.
 */
package com.dralania.mokeng.widget.photobrowser

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckType

class `SkuBrowser1Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as SkuBrowser1Activity
        if (service != null) {
            // A null result leaves the list uninitialized, so initData finishes the activity
            service.parseObject<List<LuckType>>(
                substitute.intent.getStringExtra("KEY_LIST"),
                object : TypeWrapper<List<LuckType>>() {}.type
            )?.let { substitute.mVitalityList = it }
        } else {
            // Without a serialization service, only this log is written. Position and price are
            // still read below.
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'mVitalityList' in class 'SkuBrowser1Activity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
        // Each current field value is the default, so a missing extra leaves position at 0 and
        // price at 0.0.
        substitute.position = substitute.intent.getIntExtra("KEY_POSITION", substitute.position)
        substitute.price = substitute.intent.getDoubleExtra("KEY_ATTACH", substitute.price)
    }
}
