/*
 * Reads the extras that opened ReplyDetailActivity. The KEY_OBJECT string is parsed into a Reply
 * through ARouter's SerializationService, and KEY_TYPE is read as an int. If no serialization
 * service is registered, only an error is logged and reply is left unset.
 */
package com.dralania.mokeng.module.reply

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.Reply

class `ReplyDetailActivity$$ARouter$$Autowired` : ISyringe {



    private var serializationService: SerializationService? = null



    override fun inject(target: Any) {

        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service

        val substitute = target as ReplyDetailActivity

        if (service != null) {
            val parsed: Reply? = service.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"), object : TypeWrapper<Reply>() {}.type)
            // A null parse result leaves reply uninitialized, which initData detects and answers
            // by closing the screen.
            if (parsed != null) substitute.reply = parsed
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'reply' in class 'ReplyDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

        // If KEY_TYPE is absent, the activity's current type, 0 by default, is kept.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)

    }

}
