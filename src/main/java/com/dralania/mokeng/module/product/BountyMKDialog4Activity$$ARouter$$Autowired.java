/*
 * Fills BountyMKDialog4Activity.prizeInfo by parsing the launching Intent's KEY_OBJECT string
 * extra as a BlindBoxCongratulation through ARouter's SerializationService, which is looked up
 * again on each inject call.
 */
package com.dralania.mokeng.module.product;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation;

public class BountyMKDialog4Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BountyMKDialog4Activity substitute = (BountyMKDialog4Activity)target;
    // If no SerializationService is found, the error is only logged and prizeInfo is left unset,
    // which makes initData finish the activity.
    if (null != serializationService) {
      substitute.prizeInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<BlindBoxCongratulation>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'prizeInfo' in class 'BountyMKDialog4Activity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
