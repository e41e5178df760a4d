package com.dralania.mokeng.module.buy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of OrderRefundActivity's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class OrderRefundActivity_ViewBinding implements Unbinder {
  private OrderRefundActivity target;

  private View headerLeft;

  private View headerRight;

  private View orderRefundReason;

  public OrderRefundActivity_ViewBinding(OrderRefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderRefundActivity_ViewBinding(final OrderRefundActivity target, View source) {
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
    view = Utils.findRequiredView(source, R.id.header_right, "method 'onClick'");
    headerRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_refund_reason, "method 'onClick'");
    orderRefundReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderRefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    headerLeft.setOnClickListener(null);
    headerLeft = null;
    headerRight.setOnClickListener(null);
    headerRight = null;
    orderRefundReason.setOnClickListener(null);
    orderRefundReason = null;
  }
}
