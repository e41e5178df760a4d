/*
 * Sets MoLiRankDetailActivity1.moLiRank by parsing the intent's "KEY_OBJECT" string extra through
 * ARouter's SerializationService. When that service is missing, an error is logged and the
 * property is left untouched.
 */
package com.dralania.mokeng.module.product

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.MoLiRank

class `MoLiRankDetailActivity1$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        // The service is fetched fresh on each inject and stored in the field.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as MoLiRankDetailActivity1
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass carries the MoLiRank type argument into
            // parseObject at runtime.
            val parsed: MoLiRank? = serializationService!!.parseObject(
                target.intent.getStringExtra("KEY_OBJECT"), object :
                    TypeWrapper<MoLiRank>() {

                }.type)
            // A missing extra leaves the lateinit property uninitialized
            if (parsed != null) target.moLiRank = parsed
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'moLiRank' in class 'MoLiRankDetailActivity1' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
