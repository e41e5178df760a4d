/*
 * Reads the KEY_TYPE and KEY_ATTACH string extras into MainActivity's fields; either field becomes
 * null when the intent lacks it.
 */
package com.dralania.mokeng.module.home;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Autowired helper class.
 */
public class MainActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    MainActivity substitute = (MainActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("KEY_TYPE");
    substitute.attach = substitute.getIntent().getStringExtra("KEY_ATTACH");
  }
}
