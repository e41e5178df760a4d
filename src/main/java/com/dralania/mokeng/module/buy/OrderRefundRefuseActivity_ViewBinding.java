/*
 * Connects three views of the refund-refuse screen to the activity's single onClick(View) handler,
 * then disconnects them. The constructor finds each view by id under a root view, keeps it in a
 * field and gives it a debounced listener. unbind() walks the same fields to remove those
 * listeners, so it must come after construction and may run only once.
 */
package com.dralania.mokeng.module.buy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of OrderRefundRefuseActivity's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class OrderRefundRefuseActivity_ViewBinding implements Unbinder {
  /**
   * Marks whether the bindings are live. unbind() sets it to null, so a second unbind() finds null
   * and throws.
   */
  private OrderRefundRefuseActivity target;

  private View headerLeft;

  private View orderRefundReason;

  private View headerRight;

  public OrderRefundRefuseActivity_ViewBinding(OrderRefundRefuseActivity target) {
    // With no root given, the window's decor view is searched, so an id anywhere in the activity's
    // layout is found.
    this(target, target.getWindow().getDecorView());
  }

  public OrderRefundRefuseActivity_ViewBinding(final OrderRefundRefuseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent, so
    // a layout that lacks one of these views fails at bind time rather than on a click.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, and it is the only thing onClick has to tell the
        // three sources apart.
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
    view = Utils.findRequiredView(source, R.id.header_right, "method 'onClick'");
    headerRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderRefundRefuseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    headerLeft.setOnClickListener(null);
    headerLeft = null;
    orderRefundReason.setOnClickListener(null);
    orderRefundReason = null;
    headerRight.setOnClickListener(null);
    headerRight = null;
  }
}
