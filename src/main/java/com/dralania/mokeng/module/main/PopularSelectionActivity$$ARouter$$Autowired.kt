/*
 * Fills `PopularSelectionActivity`'s fields from its launch intent during ARouter injection. It
 * copies the name and type extras directly, then uses `SerializationService` to parse the
 * `KEY_LIST` string into a list of `PopularSelectionItem`. If the service is missing, `mList` is
 * left untouched and only a log line is written.
 */
package com.dralania.mokeng.module.main

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.PopularSelectionItem

// ARouter 按类名查找此注入类，名称不可更改
class `PopularSelectionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PopularSelectionActivity
        // `mName` may become null when the extra is absent; the activity then falls back to the
        // app name.
        substitute.mName = substitute.intent.getStringExtra("KEY_NAME")

        // The field's current value is the default, so a missing `KEY_TYPE` keeps 0.
        substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
        val service = serializationService
        if (service != null) {
            substitute.mList = service.parseObject(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<List<PopularSelectionItem>>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mList' in class 'PopularSelectionActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
