/*
 * Wires the clickable views of a ProductSellFastActivity layout to the activity's single onClick
 * method, and undoes that wiring on request. The constructor finds seven views under a root view,
 * keeps a reference to each and gives each a debouncing click listener that forwards to
 * target.onClick. unbind() must be called at most once; it clears the target and detaches and
 * drops every listener and view reference.
 */
package com.dralania.mokeng.module.newversion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class ProductSellFastActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private ProductSellFastActivity target;

  /**
   * View fields are kept only so unbind can remove their listeners later.
   */
  private View headerLeft;

  private View sellFastPayButton;

  private View sellFastPayAliDefalut;

  private View sellFastPayAliCheckboxLayout;

  private View sellFastPayWechatDefalut;

  private View sellFastPayWechatCheckboxLayout;

  private View sellFastSubmit;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * before binding.
   */
  public ProductSellFastActivity_ViewBinding(ProductSellFastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductSellFastActivity_ViewBinding(ProductSellFastActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the text given here appears in
    // that error message.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeft = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so onClick runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor parameter captured by this listener, not the field, so
        // clearing the field in unbind does not stop it; only removing the listener does.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_button, "method 'onClick'");
    sellFastPayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every listener calls the same onClick, so the activity must tell the views apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_ali_defalut, "method 'onClick'");
    sellFastPayAliDefalut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.sell_fast_pay_ali_checkbox_layout, "method 'onClick'");
    sellFastPayAliCheckboxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_wechat_defalut, "method 'onClick'");
    sellFastPayWechatDefalut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.sell_fast_pay_wechat_checkbox_layout, "method 'onClick'");
    sellFastPayWechatCheckboxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_submit, "method 'onClick'");
    sellFastSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails instead of calling setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener removes the last path by which these views reach the activity.
    headerLeft.setOnClickListener(null);
    headerLeft = null;
    sellFastPayButton.setOnClickListener(null);
    sellFastPayButton = null;
    sellFastPayAliDefalut.setOnClickListener(null);
    sellFastPayAliDefalut = null;
    sellFastPayAliCheckboxLayout.setOnClickListener(null);
    sellFastPayAliCheckboxLayout = null;
    sellFastPayWechatDefalut.setOnClickListener(null);
    sellFastPayWechatDefalut = null;
    sellFastPayWechatCheckboxLayout.setOnClickListener(null);
    sellFastPayWechatCheckboxLayout = null;
    sellFastSubmit.setOnClickListener(null);
    sellFastSubmit = null;
  }
}
