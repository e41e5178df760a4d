/*
 * Fills BraveDialogActivity.kingInfo from the launching intent by parsing the KEY_OBJECT string
 * extra into a MoliKing through the router's SerializationService. With no serialization service
 * registered, kingInfo keeps its null default and an error is logged.
 */
package com.dralania.mokeng.module.product;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.newversion.MoliKing;

public class BraveDialogActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BraveDialogActivity substitute = (BraveDialogActivity)target;
    if (null != serializationService) {
    // kingInfo is a @JvmField, so it is assigned directly rather than through a setter.
    substitute.kingInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<MoliKing>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'kingInfo' in class 'BraveDialogActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
