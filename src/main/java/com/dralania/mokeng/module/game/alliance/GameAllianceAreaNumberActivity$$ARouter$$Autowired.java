/*
 * Fills GameAllianceAreaNumberActivity's fields when ARouter injects into it: inject casts the
 * target and copies the "KEY_ID" string extra into allianceId.
 */
package com.dralania.mokeng.module.game.alliance;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GameAllianceAreaNumberActivity$$ARouter$$Autowired implements ISyringe {
  
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GameAllianceAreaNumberActivity substitute = (GameAllianceAreaNumberActivity)target;
    // getStringExtra yields null when the extra is absent, and the activity treats that as an
    // uninitialized id.
    substitute.allianceId = substitute.getIntent().getStringExtra("KEY_ID");
  }
}
