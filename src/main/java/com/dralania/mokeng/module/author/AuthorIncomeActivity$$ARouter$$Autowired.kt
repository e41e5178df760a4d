/*
 * Fills AuthorIncomeActivity.authorData by parsing the KEY_OBJECT intent extra as an AuthorHome,
 * using the SerializationService found through ARouter.
 */
package com.dralania.mokeng.module.author

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.AuthorHome

class `AuthorIncomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        // The cast throws if target is any other class.
        val substitute = target as AuthorIncomeActivity
        if (service != null) {
            // If parsing yields null, authorData stays uninitialized; a missing service only logs
            // an error and leaves the field uninitialized the same way.
            service.parseObject<AuthorHome>(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<AuthorHome>() {}.type)
                ?.let { substitute.authorData = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'authorData' in class 'AuthorIncomeActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
