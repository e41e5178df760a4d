package com.dralania.mokeng.module.buy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of OrderFastPayActivity's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class OrderFastPayActivity_ViewBinding implements Unbinder {
  private OrderFastPayActivity target;

  private View headerLeft;

  private View orderFastPaySubmit;

  public OrderFastPayActivity_ViewBinding(OrderFastPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderFastPayActivity_ViewBinding(final OrderFastPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_fast_pay_submit, "method 'onClick'");
    orderFastPaySubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderFastPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    headerLeft.setOnClickListener(null);
    headerLeft = null;
    orderFastPaySubmit.setOnClickListener(null);
    orderFastPaySubmit = null;
  }
}
