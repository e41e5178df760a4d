/*
 * Fills `MuseumStoreBuyActivity.product` during ARouter injection. It fetches the
 * `SerializationService` and parses the `KEY_OBJECT` string extra into a `MuseumProduct`. If the
 * service is missing it only logs, so `product` stays uninitialised.
 */
package com.dralania.mokeng.module.main

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct

// ARouter 按类名查找此注入类，名称不可更改
class `MuseumStoreBuyActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Looked up again on every `inject` call rather than cached across calls.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuseumStoreBuyActivity
        val service = serializationService
        if (service != null) {
            // The `?.let` assigns only a non-null result, so a failed parse leaves the lateinit
            // field unset; `initData` checks for that and closes the screen.
            service.parseObject<MuseumProduct?>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<MuseumProduct>() {}.type)
                    ?.let { substitute.product = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'product' in class 'MuseumStoreBuyActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
