/*
 * Fills the blindBoxes list of a BountyDialog1Activity from the "KEY_LIST" intent extra, which
 * holds a string that ARouter's SerializationService parses into a List<LuckCongratulation>. The
 * service is looked up on every inject call, and when none is registered the field keeps its old
 * value and only an error is logged.
 */
package com.dralania.mokeng.module.product

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckCongratulation

class `BountyDialog1Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if any other kind of object is passed in.
        val substitute = target as BountyDialog1Activity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the full generic type
            // List<LuckCongratulation>, so the parser knows the element type despite erasure.
            substitute.blindBoxes = serializationService!!.parseObject<List<LuckCongratulation>>(substitute.intent
                    .getStringExtra("KEY_LIST"), object :
                    TypeWrapper<List<LuckCongratulation>>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'blindBoxes' in class 'BountyDialog1Activity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
