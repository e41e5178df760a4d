/*
 * Copies route extras from the activity's intent into its @JvmField fields. It casts the target,
 * reads each keyed extra, and parses the serialized interaction object only if a
 * SerializationService can be obtained through ARouter.
 */
package com.dralania.mokeng.module.interaction

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.InteractionInfo

// ARouter resolves this injector by the "<Activity>$$ARouter$$Autowired" class name
class `InteractionDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: com.alibaba.android.arouter.facade.service.SerializationService? =
            null

    override fun inject(target: Any) {
        // The service is looked up again on each inject call, so the field reflects the service
        // available at that moment.
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: InteractionDetailActivity = target as InteractionDetailActivity
        // getStringExtra returns null when KEY_ID is absent, so a previously set id is overwritten
        // with null.
        substitute.interactionId = substitute
            .getIntent()
            .getStringExtra("KEY_ID")
        // Primitive extras default to the field's current value, so a missing key leaves the field
        // unchanged.
        substitute.showKeyboard = substitute
            .getIntent()
            .getBooleanExtra("KEY_ATTACH", substitute.showKeyboard)
        substitute.isAdmin = substitute
            .getIntent()
            .getIntExtra("KEY_TYPE", substitute.isAdmin)
        substitute.isAdminString = substitute
            .getIntent()
            .getStringExtra("KEY_NAME")
        substitute.isAdmin2 = substitute
            .getIntent()
            .getBooleanExtra("KEY_BOOLEAN", substitute.isAdmin2)
        // The anonymous TypeWrapper subclass carries the generic InteractionInfo type through to
        // parseObject.
        if (null != serializationService) {
            substitute
                .interactionInfo = serializationService!!
                    .parseObject(
                            substitute.getIntent()
                                .getStringExtra("KEY_OBJECT"),
                            object : TypeWrapper<InteractionInfo>() {

                            }.getType()
                    )
        } else {
            // Without the service, interactionInfo keeps its previous value and only this error is
            // logged.
            Log.e(
                    "ARouter::",
                    "You want automatic inject the field 'interactionInfo' in class 'InteractionDetailActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
