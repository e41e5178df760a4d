/*
 * Fills GoodsDetailActivity's propertyInfo from its launch intent: inject fetches ARouter's
 * SerializationService, parses the string extra under KEY_OBJECT into a PropertyInfo and assigns
 * it, or logs an error when no such service is registered.
 */
package com.dralania.mokeng.module.property

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.PropertyInfo

class `GoodsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        // The service is looked up again on every inject call, and the field only keeps the latest
        // result.
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        // A target of any other type throws ClassCastException here.
        val target: GoodsDetailActivity = `object` as GoodsDetailActivity
        if (service != null) {
            val info: PropertyInfo? = service.parseObject(
                    target.intent.getStringExtra("KEY_OBJECT"),
                    object : TypeWrapper<PropertyInfo>() {

                    }.type)
            // a null result leaves the field uninitialized
            if (info != null) {
                target.propertyInfo = info
            }
        } else {
            // Without the service the field is never assigned, so the isInitialized check in
            // initData finishes the activity.
            Log.e(
                    "ARouter::", "You want automatic inject the field 'propertyInfo' in class 'GoodsDetailActivity' , then you should implement 'SerializationService' to support object auto inject!" )
        }
    }
}
