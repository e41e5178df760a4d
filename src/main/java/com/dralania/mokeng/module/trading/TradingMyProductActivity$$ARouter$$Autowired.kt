/*
 * Fills TradingMyProductActivity's annotated fields from its launching intent. It reads three
 * integer extras and uses each field's current value as the fallback. It then converts the string
 * extra KEY_LIST into a List<TradingMyProduct> through ARouter's SerializationService.
 */
package com.dralania.mokeng.module.trading

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.module.trading.bean.TradingMyProduct

class `TradingMyProductActivity$$ARouter$$Autowired` : ISyringe{
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
      // The service is looked up again on every inject call; when none is registered, selectedList
      // keeps its prior value and only an error is logged.
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      val substitute = target as TradingMyProductActivity
      // Passing the field itself as the default keeps its declared initial value (0) when the
      // extra is absent.
      substitute.type = substitute.intent.getIntExtra("KEY_TYPE", substitute.type)
      substitute.definePrice = substitute.intent.getIntExtra("KEY_ATTACH", substitute.definePrice)
      substitute.minPrice = substitute.intent.getIntExtra("KEY_OTHER", substitute.minPrice)

      if (null != serializationService) {
            substitute.selectedList =
                serializationService!!.parseObject(
                    substitute.intent.getStringExtra("KEY_LIST"),
                object : TypeWrapper<List<TradingMyProduct>>() {}.getType()) as List<TradingMyProduct>?
      } else {
        Log.e("ARouter::", "You want automatic inject the field 'selectedList' in class 'TradingMyProductActivity' , then you should implement 'SerializationService' to support object auto inject!")
      }
  }
}
