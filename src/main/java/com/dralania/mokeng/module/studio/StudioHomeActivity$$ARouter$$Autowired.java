/*
 * Fills the studioInfo field of a StudioHomeActivity from the intent that started it. On each
 * call, inject looks up a SerializationService through ARouter and parses the string extra under
 * KEY_OBJECT into a StudioInfo.
 */
package com.dralania.mokeng.module.studio;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.StudioInfo;

public class StudioHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudioHomeActivity substitute = (StudioHomeActivity)target;
    // Without a service, the field is left unassigned, so the activity's first read of its
    // lateinit studioInfo throws.
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass supplies StudioInfo as a runtime Type for parseObject.
      substitute.studioInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<StudioInfo>(){}.getType());
    }else {
      Log.e("ARouter::", "You want automatic inject the field 'studioInfo' in class 'StudioHomeActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
