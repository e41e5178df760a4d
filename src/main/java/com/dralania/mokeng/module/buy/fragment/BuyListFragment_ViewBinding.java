package com.dralania.mokeng.module.buy.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of BuyListFragment's @OnClick views to payAll() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class BuyListFragment_ViewBinding implements Unbinder {
  private BuyListFragment target;

  private View buyBottomPay;

  public BuyListFragment_ViewBinding(final BuyListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buy_bottom_pay, "method 'payAll'");
    buyBottomPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payAll();
      }
    });
  }

  @Override
  public void unbind() {
    BuyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    buyBottomPay.setOnClickListener(null);
    buyBottomPay = null;
  }
}
