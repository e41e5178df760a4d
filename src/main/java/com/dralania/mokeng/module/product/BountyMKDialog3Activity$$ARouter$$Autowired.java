/*
 * Fills BountyMKDialog3Activity's fields from its launching Intent. The JSON string extra
 * KEY_OBJECT is parsed into rewardResult through ARouter's SerializationService, and the int extra
 * KEY_TYPE sets type.
 */
package com.dralania.mokeng.module.product;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult;

public class BountyMKDialog3Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BountyMKDialog3Activity substitute = (BountyMKDialog3Activity)target;
    // Without a SerializationService, only an error is logged and rewardResult stays
    // uninitialized, which initData in the activity treats as a reason to close.
    if (null != serializationService) {
      substitute.rewardResult = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<MoLiRewardResult>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'rewardResult' in class 'BountyMKDialog3Activity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The field's current value, 0 unless changed, is the default when KEY_TYPE is absent.
    substitute.type = substitute.getIntent().getIntExtra("KEY_TYPE", substitute.type);
  }
}
