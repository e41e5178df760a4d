/*
 * Fills a BuyDemandSkuActivity's fields from its launching Intent. The "KEY_OBJECT" string extra
 * is parsed into protoInfo through the router's SerializationService, and the "KEY_TYPE" int extra
 * sets showType.
 */
package com.dralania.mokeng.module.newversion.fragment;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo;

public class BuyDemandSkuActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on each inject call; when none is registered, protoInfo is left
    // unset and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BuyDemandSkuActivity substitute = (BuyDemandSkuActivity)target;
    if (null != serializationService) {
      substitute.protoInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<ProtoInfo>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'protoInfo' in class 'BuyDemandSkuActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The field's current value is the fallback, so a missing extra keeps the activity's default
    // of 0.
    substitute.showType = substitute.getIntent().getIntExtra("KEY_TYPE", substitute.showType);
    
  }
}
