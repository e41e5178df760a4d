/*
 * Fills the activity's order field from its launching intent by parsing the string extra under
 * KEY_OBJECT into an OrderDetail with a SerializationService looked up through ARouter. Without
 * that service it only logs, so order stays uninitialized and the activity's initData closes the
 * screen.
 */
package com.dralania.mokeng.module.buy

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderDetail

class `OrderDepositRenewalActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as OrderDepositRenewalActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic OrderDetail type available at
            // runtime for the parser.
            substitute.order = serializationService!!.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), object : TypeWrapper<OrderDetail>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'order' in class 'OrderDepositRenewalActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

    }
}
