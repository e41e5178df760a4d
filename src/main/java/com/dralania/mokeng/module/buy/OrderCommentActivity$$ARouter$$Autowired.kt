/*
 * Fills the order field of an OrderCommentActivity from the intent that launched it. The
 * SerializationService is looked up through ARouter and cached in a field. It then parses the
 * KEY_OBJECT string extra into an OrderDetail, whose generic type is kept by the empty anonymous
 * TypeWrapper subclass.
 */
package com.dralania.mokeng.module.buy

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderDetail

class `OrderCommentActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as OrderCommentActivity

        // Without a SerializationService, order keeps its current value and only an error is
        // logged.
        if (service != null) {
            substitute.order = service.parseObject(
                substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<OrderDetail>() {

            }.type)
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'order' in class 'OrderCommentActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }

    }
}
