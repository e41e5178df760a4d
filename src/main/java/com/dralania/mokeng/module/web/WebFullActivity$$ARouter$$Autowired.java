/*
 * Copies the KEY_URL extra of the target's intent into WebFullActivity.url. A missing extra writes
 * null into the lateinit field, which leaves it uninitialized, so the isInitialized checks in the
 * activity catch it.
 */
package com.dralania.mokeng.module.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebFullActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebFullActivity substitute = (WebFullActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("KEY_URL");
  }
}
