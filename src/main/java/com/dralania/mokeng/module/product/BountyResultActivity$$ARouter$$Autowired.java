/*
 * Fills BountyResultActivity.rewardResult from the launching intent: inject looks up the router's
 * SerializationService, reads the string extra under KEY_OBJECT and parses it into a
 * MoLiRewardResult. With no serialization service registered, the field is not assigned and only
 * an error is logged.
 */
package com.dralania.mokeng.module.product;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult;

public class BountyResultActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BountyResultActivity substitute = (BountyResultActivity)target;
    if (null != serializationService) {
    // The anonymous TypeWrapper subclass captures MoLiRewardResult as a runtime Type for
    // parseObject.
    substitute.rewardResult = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<MoLiRewardResult>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'rewardResult' in class 'BountyResultActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
