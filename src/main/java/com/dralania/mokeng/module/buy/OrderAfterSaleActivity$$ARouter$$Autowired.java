/*
 * Fills the orderDetail field of an OrderAfterSaleActivity during ARouter injection by fetching a
 * SerializationService from ARouter and parsing the intent's "KEY_OBJECT" string extra with it. If
 * no such service is registered, the field keeps its current value and only an error is logged.
 */
package com.dralania.mokeng.module.buy;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.OrderDetail;

public class OrderAfterSaleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderAfterSaleActivity substitute = (OrderAfterSaleActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic OrderDetail type so the service knows
      // what to build from the string.
      substitute.orderDetail = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<OrderDetail>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderDetail' in class 'OrderAfterSaleActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
