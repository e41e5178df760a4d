/*
 * Fills the fastSellDetail field of ProductSellFastActivity by parsing the string extra
 * "KEY_OBJECT" of its launching intent. It uses the SerializationService that ARouter provides;
 * when no such service is registered, it only logs an error and leaves the field unset.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail

class `ProductSellFastActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // The service is looked up again on every inject call, and the result is kept in the
        // field.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not a ProductSellFastActivity.
        val obj = target as ProductSellFastActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass carries the full generic type to parseObject.
            val detail: ProtoFastSellDetail? = serializationService!!.parseObject(
                    obj.intent.getStringExtra("KEY_OBJECT"),
                    object : TypeWrapper<ProtoFastSellDetail?>() {}.type)
            // 解析结果为空时保持未初始化，由 initData 关闭页面
            if (detail != null) obj.fastSellDetail = detail
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'fastSellDetail' in class 'ProductSellFastActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
