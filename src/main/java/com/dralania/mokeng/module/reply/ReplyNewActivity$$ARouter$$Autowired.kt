/*
 * Copies the launch extras from a ReplyNewActivity's intent into its fields. Plain strings and
 * ints are read directly. The media list and the reply object arrive as serialized strings, so
 * ARouter's SerializationService decodes them. If no such service is registered, those two fields
 * keep their old values and only an error is logged.
 */
package com.dralania.mokeng.module.reply

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.app.data.entity.Reply

class `ReplyNewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // The service is looked up again on every inject call and held in a field. Both object
        // fields below depend on it.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReplyNewActivity
        substitute.targetId = substitute.intent.getStringExtra("KEY_ID")
        substitute.content = substitute.intent.getStringExtra("KEY_NAME")
        val listService = serializationService
        if (listService != null) {
            // The anonymous TypeWrapper subclass keeps the full generic type List<LocalMedia>, so
            // the parser knows the element type.
            substitute.mLocalMedia = listService.parseObject<List<LocalMedia>>(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<List<LocalMedia>>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mLocalMedia' in class 'ReplyNewActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // The field's current value is the default, so a missing KEY_TYPE leaves type at 0.
        // KEY_ATTACH works the same way for level.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        substitute.level = substitute.intent.getIntExtra("KEY_ATTACH", substitute.level)
        substitute.protoId = substitute.intent.getStringExtra("KEY_URL")
        val replyService = serializationService
        if (replyService != null) {
            substitute.reply = replyService.parseObject<Reply>(substitute.intent.getStringExtra("KEY_OTHER"), object : TypeWrapper<Reply>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'reply' in class 'ReplyNewActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
