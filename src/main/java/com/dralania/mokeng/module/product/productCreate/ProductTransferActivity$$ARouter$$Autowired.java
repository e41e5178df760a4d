/*
 * Fills the order, transferDetail and mDepositInfo fields of a ProductTransferActivity by
 * deserializing the string extras KEY_OBJECT, KEY_ATTACH and KEY_OTHER from its launching Intent.
 * The router's registered SerializationService does the parsing. When no service is registered,
 * each field keeps its current value and an error is logged instead.
 */
package com.dralania.mokeng.module.product.productCreate;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.OrderDetail;
import com.dralania.mokeng.app.data.entity.OrderTransferDetail;
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo;

public class ProductTransferActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on each inject call. A null result means no implementation is
    // registered, so all three branches below take the logging path.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProductTransferActivity substitute = (ProductTransferActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the concrete generic type to parseObject, so
      // the result is built as an OrderDetail rather than a raw map.
      substitute.order = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<OrderDetail>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'order' in class 'ProductTransferActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.transferDetail = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_ATTACH"), new TypeWrapper<OrderTransferDetail>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'transferDetail' in class 'ProductTransferActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.mDepositInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OTHER"), new TypeWrapper<DepositInfo>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mDepositInfo' in class 'ProductTransferActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
