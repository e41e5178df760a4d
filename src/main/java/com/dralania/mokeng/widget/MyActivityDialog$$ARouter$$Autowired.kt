/*
 * Injector that fills MyActivityDialog.activityList from the launching intent. It asks ARouter for
 * a SerializationService and uses it to parse the string extra under KEY_LIST into a list of
 * BannerInfo.
 */
package com.dralania.mokeng.widget

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.BannerInfo

class `MyActivityDialog$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any) {
		// Looked up again on every inject call; if no service is registered, the field is left
		// untouched and only an error is logged.
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as MyActivityDialog
		if (null != serializationService) {
			// The cast targets a nullable list, so a null parse result is assigned as null and
			// does not throw.
			substitute.activityList = serializationService!!.parseObject(substitute.intent.getStringExtra("KEY_LIST"),
				object : TypeWrapper<List<BannerInfo>>() {
				}.type) as MutableList<BannerInfo>?
		} else {
			Log.e("ARouter::",
				"You want automatic inject the field \'activityList\' in class \'MyActivityDialog\' , then you should implement \'SerializationService\' to support object auto inject!")
		}
	}
}
