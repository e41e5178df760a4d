/*
 * Connects seven views of a CardSellFastActivity to the activity's one onClick, which must tell
 * them apart by view id: header_left, sell_fast_pay_button, sell_fast_submit, the
 * sell_fast_pay_ali and sell_fast_pay_wechat checkbox layouts, and their defalut views. Each
 * lookup happens in the constructor and throws if an id is missing, so the layout must contain all
 * seven. The views are held only so unbind can clear their listeners. unbind must run once, and
 * after that the binding cannot be used again.
 */
package com.dralania.mokeng.module.blindbox.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds 7 views of a CardSellFastActivity to its onClick method. Each view is kept in a field
 * so unbind can detach its listener again.
 */
public final class CardSellFastActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  private CardSellFastActivity target;

  private View headerLeftView;

  private View sellFastPayButtonView;

  private View sellFastSubmitView;

  private View sellFastPayAliCheckboxLayoutView;

  private View sellFastPayWechatCheckboxLayoutView;

  private View sellFastPayAliDefalutView;

  private View sellFastPayWechatDefalutView;

  public CardSellFastActivity_ViewBinding(CardSellFastActivity target) {
    // Looks the views up under the window's decor view, so it must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CardSellFastActivity_ViewBinding(final CardSellFastActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    // Every listener forwards to the same onClick. The debouncing base drops a click that follows
    // another before the main thread re-enables clicks, so a double tap on the pay or submit
    // button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_button, "method 'onClick'");
    sellFastPayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_submit, "method 'onClick'");
    sellFastSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_ali_checkbox_layout, "method 'onClick'");
    sellFastPayAliCheckboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_wechat_checkbox_layout, "method 'onClick'");
    sellFastPayWechatCheckboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_ali_defalut, "method 'onClick'");
    sellFastPayAliDefalutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_fast_pay_wechat_defalut, "method 'onClick'");
    sellFastPayWechatDefalutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call. target is cleared before the listeners, so the binding counts as
    // spent even if a later line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners detaches the anonymous listener objects, which hold the activity,
    // from the views.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    sellFastPayButtonView.setOnClickListener(null);
    sellFastPayButtonView = null;
    sellFastSubmitView.setOnClickListener(null);
    sellFastSubmitView = null;
    sellFastPayAliCheckboxLayoutView.setOnClickListener(null);
    sellFastPayAliCheckboxLayoutView = null;
    sellFastPayWechatCheckboxLayoutView.setOnClickListener(null);
    sellFastPayWechatCheckboxLayoutView = null;
    sellFastPayAliDefalutView.setOnClickListener(null);
    sellFastPayAliDefalutView = null;
    sellFastPayWechatDefalutView.setOnClickListener(null);
    sellFastPayWechatDefalutView = null;
  }
}
