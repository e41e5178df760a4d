/*
 * Fills LotteryResultActivity's mDetail by parsing the "KEY_OBJECT" string extra into a
 * LotteryDetail through ARouter's SerializationService. The service is looked up again on each
 * inject call.
 */
package com.dralania.mokeng.module.freebuy;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.newversion.LotteryDetail;

public class LotteryResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryResultActivity substitute = (LotteryResultActivity)target;
    // With no service registered, mDetail stays null and only an error is logged. The activity
    // then skips updateUI and its views stay unfilled.
    if (null != serializationService) {
      substitute.mDetail = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<LotteryDetail>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mDetail' in class 'LotteryResultActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
