/*
 * Fills the scramble field of GameAlliancePrizeScrambleActivity from its launch intent. The
 * "KEY_OBJECT" extra is a serialized string, and ARouter's SerializationService parses it into an
 * AlliancePrizeScramble.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeScramble

class `GameAlliancePrizeScrambleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameAlliancePrizeScrambleActivity
        val intent = substitute.getIntent()

        // The field is assigned only when a service exists and parsing yields a non-null object.
        // Otherwise it stays uninitialized, which initData checks; a missing service is only
        // logged.
        serializationService?.apply {
            (this.parseObject(
                intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AlliancePrizeScramble>() {

            }.type
            ) as AlliancePrizeScramble?)?.let { substitute.scramble = it }
        } ?: Log.e("ARouter::", "You want automatic inject the field 'scramble' in class 'GameAlliancePrizeScrambleActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
}
