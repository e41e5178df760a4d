/*
 * Binds the search screen's cancel and clear views to the activity's onClick(View) and releases
 * them in unbind(), which may be called once only.
 */
package com.dralania.mokeng.module.buy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of OrderSearchActivity's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class OrderSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() clears it, so a repeated unbind() hits the null check and
   * throws IllegalStateException.
   */
  private OrderSearchActivity target;

  private View searchCancel;

  private View searchClear;

  public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
    // The decor view is used as the root, so both ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public OrderSearchActivity_ViewBinding(final OrderSearchActivity target, View source) {
    this.target = target;

    View view;
    // A layout without this id makes findRequiredView throw IllegalStateException while the
    // binding is being built.
    view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
    searchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clear, "method 'onClick'");
    searchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    searchCancel.setOnClickListener(null);
    searchCancel = null;
    searchClear.setOnClickListener(null);
    searchClear = null;
  }
}
