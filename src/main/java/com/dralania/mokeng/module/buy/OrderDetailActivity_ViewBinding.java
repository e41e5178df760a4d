package com.dralania.mokeng.module.buy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of OrderDetailActivity's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View headerLeft;

  private View orderDetailOrderNumberCopy;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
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
    view = Utils.findRequiredView(source, R.id.order_detail_order_number_copy, "method 'onClick'");
    orderDetailOrderNumberCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    headerLeft.setOnClickListener(null);
    headerLeft = null;
    orderDetailOrderNumberCopy.setOnClickListener(null);
    orderDetailOrderNumberCopy = null;
  }
}
