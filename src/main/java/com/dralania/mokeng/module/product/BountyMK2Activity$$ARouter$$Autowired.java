package com.dralania.mokeng.module.product;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills BountyMK2Activity.id from the "KEY_ID" string extra (sent by mine/MineTransActivity on
 * /PAGE/product/bounty/mokeng2). Without it the lateinit id stays unset.
 */
public class BountyMK2Activity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    BountyMK2Activity substitute = (BountyMK2Activity)target;
    substitute.id = substitute.getIntent().getStringExtra("KEY_ID");
  }
}
