/*
 * Fills the activity's orderRefundDetail field from the "KEY_ATTACH" intent string extra. It looks
 * up a SerializationService through ARouter and uses it to parse that JSON into an
 * OrderRefundDetail. If no such service is registered, the field stays untouched and only an error
 * is logged.
 */
package com.dralania.mokeng.module.buy;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.OrderRefundDetail;

/**
 * Autowired helper class.
 */
public class OrderRefundRefuseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderRefundRefuseActivity substitute = (OrderRefundRefuseActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type at runtime, so the parser gets
      // the full OrderRefundDetail type instead of a raw Object.
      substitute.orderRefundDetail = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_ATTACH"), new TypeWrapper<OrderRefundDetail>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderRefundDetail' in class 'OrderRefundRefuseActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
