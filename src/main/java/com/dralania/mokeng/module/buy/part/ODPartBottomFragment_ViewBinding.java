/*
 * Attaches the order-detail bottom bar's left and right views to the fragment's onClick(View) and
 * detaches them in unbind(). The constructor finds, stores and sets up a listener on each view in
 * turn, and unbind() undoes the same steps. A second unbind() throws.
 */
package com.dralania.mokeng.module.buy.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of ODPartBottomFragment's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class ODPartBottomFragment_ViewBinding implements Unbinder {
  private ODPartBottomFragment target;

  private View orderDetailBottomLeft;

  private View orderDetailBottomRight;

  /**
   * There is no single-argument form. The caller passes the fragment's inflated view as source,
   * and ids are searched only beneath it.
   */
  public ODPartBottomFragment_ViewBinding(final ODPartBottomFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException here, at bind time.
    view = Utils.findRequiredView(source, R.id.order_detail_bottom_left, "method 'onClick'");
    orderDetailBottomLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views share one handler, which gets the clicked view to tell them apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_bottom_right, "method 'onClick'");
    orderDetailBottomRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ODPartBottomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    orderDetailBottomLeft.setOnClickListener(null);
    orderDetailBottomLeft = null;
    orderDetailBottomRight.setOnClickListener(null);
    orderDetailBottomRight = null;
  }
}
