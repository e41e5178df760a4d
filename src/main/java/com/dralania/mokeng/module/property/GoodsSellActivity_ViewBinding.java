/*
 * Routes clicks on six views of a GoodsSellActivity layout to the activity's onClick(View), and
 * detaches them later. Construction looks up each id under a root view, keeps the view and
 * installs a listener that hands the clicked view to the target; unbind reverses this. unbind must
 * follow construction and may run only once.
 */
package com.dralania.mokeng.module.property;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds 6 views of a GoodsSellActivity to its onClick method. Each view is kept in a field
 * so unbind can detach its listener again.
 */
public final class GoodsSellActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null it holds afterwards is how a second unbind
   * is detected.
   */
  private GoodsSellActivity target;

  private View headerLeftView;

  private View productNewCityView;

  private View payAliLayoutView;

  private View payWechatLayoutView;

  private View productNewPriceExpressView;

  private View headerCornerView;

  public GoodsSellActivity_ViewBinding(GoodsSellActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsSellActivity_ViewBinding(final GoodsSellActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source holds no view with this id. The text names the binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // re-enabled on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six views share this handler, so onClick has to tell them apart by the passed view's
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_new_city, "method 'onClick'");
    productNewCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_ali_layout, "method 'onClick'");
    payAliLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wechat_layout, "method 'onClick'");
    payWechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_new_price_express, "method 'onClick'");
    productNewPriceExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_corner, "method 'onClick'");
    headerCornerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops that listener's hold on the activity, so views that outlive the
    // activity do not keep it alive.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    productNewCityView.setOnClickListener(null);
    productNewCityView = null;
    payAliLayoutView.setOnClickListener(null);
    payAliLayoutView = null;
    payWechatLayoutView.setOnClickListener(null);
    payWechatLayoutView = null;
    productNewPriceExpressView.setOnClickListener(null);
    productNewPriceExpressView = null;
    headerCornerView.setOnClickListener(null);
    headerCornerView = null;
  }
}
