package com.dralania.mokeng.module.mine

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.LuckyInfo

// Injects the serialized LuckyInfo extra into MineLuckyValueActivity; ARouter finds this class by name
class `MineLuckyValueActivity$$ARouter$$Autowired`: ISyringe {
   private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up again on every inject.
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        target as  MineLuckyValueActivity

        if (null != service)
            // A null parse result leaves luckyInfo unassigned, which the activity checks
            // before use.
            service.parseObject<LuckyInfo?>(target.intent.getStringExtra("KEY_OBJECT"), object :TypeWrapper<LuckyInfo>(){}.type)?.let { target.luckyInfo = it }
        else{
            Log.e("ARouter::","" +
                    "You want automatic inject the field 'luckyInfo' in class 'MineLuckyValueActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
