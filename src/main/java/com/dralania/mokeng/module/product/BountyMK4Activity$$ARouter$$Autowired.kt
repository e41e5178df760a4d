/*
 * Fills the mDetail field of a BountyMK4Activity when ARouter calls inject. It gets a
 * SerializationService from ARouter and uses it to parse the intent's "KEY_OBJECT" string extra
 * into a LuckDetail. If no such service is registered, mDetail is left unchanged and an error is
 * logged.
 */
package com.dralania.mokeng.module.product

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail

class `BountyMK4Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for anything other than a BountyMK4Activity, null
        // included.
        val substitute: BountyMK4Activity = `object` as BountyMK4Activity
        //强制转换目标对象
        if (null != serializationService) {
            substitute.mDetail = serializationService!!.parseObject(
                substitute.intent.getStringExtra("KEY_OBJECT"),
                object : TypeWrapper<LuckDetail?>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mDetail' in class 'BountyMK4Activity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
