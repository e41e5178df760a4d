/*
 * Routes clicks on three views of the express section to the fragment's onClick(View) and removes
 * those listeners in unbind(): the express layout, the receive layout and the receive-new view.
 * The views are found under the given source view. Construction must finish for unbind() to work,
 * and unbind() may run only once.
 */
package com.dralania.mokeng.module.buy.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of ODPartExpressFragment's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class ODPartExpressFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() nulls it first, so a second call is caught by the null check
   * and throws IllegalStateException.
   */
  private ODPartExpressFragment target;

  private View orderDetailExpressLayout;

  private View orderDetailReceiveLayout;

  private View orderDetailReceiveNew;

  public ODPartExpressFragment_ViewBinding(final ODPartExpressFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the method description if this id is not
    // under source.
    view = Utils.findRequiredView(source, R.id.order_detail_express_layout, "method 'onClick'");
    orderDetailExpressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A second click that arrives before the debouncing listener re-enables is dropped, so a
        // fast double tap reaches onClick once.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_receive_layout, "method 'onClick'");
    orderDetailReceiveLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_receive_new, "method 'onClick'");
    orderDetailReceiveNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ODPartExpressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    orderDetailExpressLayout.setOnClickListener(null);
    orderDetailExpressLayout = null;
    orderDetailReceiveLayout.setOnClickListener(null);
    orderDetailReceiveLayout = null;
    orderDetailReceiveNew.setOnClickListener(null);
    orderDetailReceiveNew = null;
  }
}
