package com.dralania.mokeng.module.buy;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route extras of /PAGE/order/detail/refund into OrderRefundDetailActivity: KEY_ID (the
 * order), KEY_BOOLEAN (seller's view) and KEY_TYPE (business flag). A missing extra keeps the
 * field's value.
 */
public class OrderRefundDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    OrderRefundDetailActivity substitute = (OrderRefundDetailActivity) target;
    String orderId = substitute.getIntent().getStringExtra("KEY_ID");
    if (orderId != null) {
      substitute.orderId = orderId;
    }
    substitute.seller = substitute.getIntent().getBooleanExtra("KEY_BOOLEAN", substitute.seller);
    substitute.business = substitute.getIntent().getBooleanExtra("KEY_TYPE", substitute.business);
  }
}
