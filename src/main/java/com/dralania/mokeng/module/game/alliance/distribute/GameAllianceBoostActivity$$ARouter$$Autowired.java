/*
 * Copies the KEY_ID string extra into GameAllianceBoostActivity's scrambleId field when ARouter
 * injects the activity.
 */
package com.dralania.mokeng.module.game.alliance.distribute;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GameAllianceBoostActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up even though only a plain string extra is read below.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GameAllianceBoostActivity substitute = (GameAllianceBoostActivity)target;
    // An intent without KEY_ID leaves scrambleId null.
    substitute.scrambleId = substitute.getIntent().getStringExtra("KEY_ID");
  }
}
