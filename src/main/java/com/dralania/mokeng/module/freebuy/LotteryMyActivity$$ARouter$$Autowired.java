/*
 * Copies the int "KEY_TYPE" extra from the launching intent into LotteryMyActivity's type field.
 * If the extra is absent, the field's current value is passed as the default, so it keeps its
 * Kotlin initial value of 0.
 */
package com.dralania.mokeng.module.freebuy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryMyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryMyActivity substitute = (LotteryMyActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("KEY_TYPE", substitute.type);
  }
}
