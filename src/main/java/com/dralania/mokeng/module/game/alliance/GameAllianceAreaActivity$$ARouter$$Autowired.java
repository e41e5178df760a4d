/*
 * Injects the showPrize flag into GameAllianceAreaActivity from its launch intent when ARouter
 * calls inject with that activity as target.
 */
package com.dralania.mokeng.module.game.alliance;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GameAllianceAreaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GameAllianceAreaActivity substitute = (GameAllianceAreaActivity)target;
    // A missing extra leaves showPrize at its current value, which is false by default.
    substitute.showPrize = substitute.getIntent().getBooleanExtra("KEY_BOOLEAN", substitute.showPrize);
  }
}
