/*
 * Injects OrderDeliverActivity's order field through ARouter's autowiring. It looks up a
 * SerializationService, then parses the activity intent's KEY_OBJECT string extra into an
 * OrderDetail.
 */
package com.dralania.mokeng.module.buy

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderDetail

class `OrderDeliverActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(thiz: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = thiz as OrderDeliverActivity
        if (null != serializationService) {
            substitute.order = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<OrderDetail>(){}.type) as com.dralania.mokeng.app.data.entity.OrderDetail
        } else {
            // Without a SerializationService the lateinit order field stays unassigned, so it must
            // not be read afterwards.
            Log.e("ARouter::", "You want automatic inject the field 'order' in class 'OrderDeliverActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
