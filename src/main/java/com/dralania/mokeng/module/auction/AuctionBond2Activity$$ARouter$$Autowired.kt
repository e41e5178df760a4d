/*
 * Fills AuctionBond2Activity.auctionBond from the intent that opened it. inject looks up ARouter's
 * SerializationService and parses the "KEY_OBJECT" string extra into an AuctionBond2. If no
 * service is registered it only logs an error, and the lateinit field stays uninitialized.
 */
package com.dralania.mokeng.module.auction

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond2

class `AuctionBond2Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AuctionBond2Activity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic type AuctionBond2 available at
            // runtime, so the parser knows the target class.
            substitute.auctionBond = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AuctionBond2>(){}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'auctionBond' in class 'AuctionBond2Activity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
