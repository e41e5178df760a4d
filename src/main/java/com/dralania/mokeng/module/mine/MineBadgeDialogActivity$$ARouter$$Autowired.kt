/*
 * Fills MineBadgeDialogActivity.badgeList by parsing the string held in the "KEY_LIST" intent
 * extra with the SerializationService that ARouter looks up. If no such service is registered,
 * badgeList stays unchanged and only an error is logged.
 */
package com.dralania.mokeng.module.mine

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.BadgeInfo

class `MineBadgeDialogActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target, null included.
        val substitute =target as MineBadgeDialogActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass captures the generic List<BadgeInfo> type, so the
            // parser knows the element type.
            substitute.badgeList = serializationService!!.parseObject<MutableList<BadgeInfo>>(substitute.intent.getStringExtra("KEY_LIST"), object : TypeWrapper<List<BadgeInfo>>() {
            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field \'badgeList\' in class \'MineBadgeDialogActivity\' , then you should implement \'SerializationService\' to support object auto inject!")
        }
    }
}
