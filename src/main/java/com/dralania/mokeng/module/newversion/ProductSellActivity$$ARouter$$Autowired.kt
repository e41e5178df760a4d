/*
 * Runs on injection into a ProductSellActivity: it looks up the SerializationService, parses the
 * KEY_OBJECT string extra into a ProtoInfo and assigns it to protoInfo. The field stays unset when
 * no service exists or the parse returns null.
 */
package com.dralania.mokeng.module.newversion

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo

/**
 * Injects the routed [ProtoInfo] into [ProductSellActivity]; ARouter finds this class by its name.
 */
public class `ProductSellActivity$$ARouter$$Autowired` : ISyringe {

	private var serializationService: SerializationService? = null

	override fun inject(target: Any) {
		// The service is looked up again on every inject call, so this field only holds the latest
		// lookup.
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as ProductSellActivity
		if (null != serializationService) {
			// The anonymous TypeWrapper subclass carries the generic type, so the service can
			// build a ProtoInfo.
			val parsed = serializationService?.parseObject(substitute.intent.getStringExtra("KEY_OBJECT"),  object : TypeWrapper<ProtoInfo>(){}.type) as ProtoInfo?
			if (parsed != null) {
				substitute.protoInfo = parsed
			}
		} else {
			Log.e("ARouter::", "You want automatic inject the field 'protoInfo' in class 'ProductSellActivity' , then you should implement 'SerializationService' to support object auto inject!")
		}
	}
}
