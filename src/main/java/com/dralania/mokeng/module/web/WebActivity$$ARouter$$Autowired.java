/*
 * Fills a WebActivity's fields from its launch intent: url comes straight from the KEY_URL extra,
 * and shareInfo is parsed from the KEY_ATTACH JSON string into a WebShare by the
 * SerializationService that ARouter looks up on every inject call.
 */
package com.dralania.mokeng.module.web;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.WebShare;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("KEY_URL");
    if (null != serializationService) {
      substitute.shareInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_ATTACH"), new TypeWrapper<WebShare>(){}.getType());
    } else {
      // Without that service shareInfo keeps its previous value and only this error is logged.
      Log.e("ARouter::", "You want automatic inject the field 'shareInfo' in class 'WebActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
