/*
 * Routes clicks on six views of a BlindBoxOrderActivity to its single onClick(View): header_left,
 * the receive layout, the order button, the two order_pay layouts and user_money_use. Each binding
 * looks up a view under the root and attaches a debouncing listener that forwards the clicked
 * view. unbind reverses all six and may be called only once.
 */
package com.dralania.mokeng.module.blindbox;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds 6 views of a BlindBoxOrderActivity to its onClick method. Each view is kept in a field
 * so unbind can detach its listener again.
 */
public final class BlindBoxOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private BlindBoxOrderActivity target;

  private View headerLeftView;

  private View blindboxOrderReceiveLayoutView;

  private View blindboxOrderBtnView;

  private View orderPayAliLayoutView;

  private View orderPayWechatLayoutView;

  private View userMoneyUseView;

  public BlindBoxOrderActivity_ViewBinding(BlindBoxOrderActivity target) {
    // The decor view is the search root, so the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  public BlindBoxOrderActivity_ViewBinding(final BlindBoxOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the onClick description if its id is missing, and views bound
    // earlier keep their listeners.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_order_receive_layout, "method 'onClick'");
    blindboxOrderReceiveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_order_btn, "method 'onClick'");
    blindboxOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two pay layouts get separate listeners but the same handler, so the only difference
    // onClick sees is p0.
    view = Utils.findRequiredView(source, R.id.order_pay_ali_layout, "method 'onClick'");
    orderPayAliLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_pay_wechat_layout, "method 'onClick'");
    orderPayWechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_money_use, "method 'onClick'");
    userMoneyUseView = view;
    // Debouncing applies here too: a second tap before the first click's reset has run is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Checked before target is cleared, so calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is nulled; doing it the other way round would
    // throw NullPointerException.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    blindboxOrderReceiveLayoutView.setOnClickListener(null);
    blindboxOrderReceiveLayoutView = null;
    blindboxOrderBtnView.setOnClickListener(null);
    blindboxOrderBtnView = null;
    orderPayAliLayoutView.setOnClickListener(null);
    orderPayAliLayoutView = null;
    orderPayWechatLayoutView.setOnClickListener(null);
    orderPayWechatLayoutView = null;
    userMoneyUseView.setOnClickListener(null);
    userMoneyUseView = null;
  }
}
