package com.dralania.mokeng.module.mine;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route extras of /PAGE/mine/badge into MineBadgeActivity: KEY_ID (the user whose
 * badges are shown) and KEY_BOOLEAN (another user's wall). A missing extra keeps the field's value.
 */
public class MineBadgeActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    MineBadgeActivity substitute = (MineBadgeActivity) target;
    String userId = substitute.getIntent().getStringExtra("KEY_ID");
    if (userId != null) {
      substitute.userId = userId;
    }
    substitute.other = substitute.getIntent().getBooleanExtra("KEY_BOOLEAN", substitute.other);
  }
}
