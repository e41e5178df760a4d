package com.dralania.mokeng.module.product;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills BountyOrderTreeActivity's six route extras (sent by BountyMK3Activity). An absent string
 * extra leaves its lateinit field unset; an absent "KEY_TYPE" keeps mType (0).
 */
public class BountyOrderTreeActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    BountyOrderTreeActivity substitute = (BountyOrderTreeActivity)target;
    substitute.pId = substitute.getIntent().getStringExtra("KEY_ID");
    substitute.name = substitute.getIntent().getStringExtra("KEY_NAME");
    substitute.price = substitute.getIntent().getStringExtra("KEY_ATTACH");
    substitute.pitIds = substitute.getIntent().getStringExtra("KEY_OTHER");
    substitute.skuPicture = substitute.getIntent().getStringExtra("KEY_URL");
    substitute.mType = substitute.getIntent().getIntExtra("KEY_TYPE", substitute.mType);
  }
}
