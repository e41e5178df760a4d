/*
 * Wires eight views of a ProductTransferActivity to the activity's single onClick method, and
 * later detaches them. The constructor looks up each view by id under a source view and keeps it
 * in a field. It gives each one a DebouncingOnClickListener that passes the clicked view to
 * target.onClick, so the activity must tell the eight views apart by their ids. unbind may run
 * once: it clears the target, removes every listener and drops every view reference so the views
 * no longer hold the activity.
 */
package com.dralania.mokeng.module.product.productCreate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class ProductTransferActivity_ViewBinding implements Unbinder {
  private ProductTransferActivity target;

  private View headerLeftView;

  private View headerCornerView;

  private View transferPayButtonView;

  private View transferPayAliDefalutView;

  private View transferPayAliCheckboxLayoutView;

  private View transferPayWechatDefalutView;

  private View transferPayWechatCheckboxLayoutView;

  private View transferRemarkTipsView;

  /**
   * Uses the window's decor view as the lookup root, so it can only find the ids once the
   * activity's content view has been set.
   */
  public ProductTransferActivity_ViewBinding(ProductTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductTransferActivity_ViewBinding(final ProductTransferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with "method 'onClick'" in the message, when
    // the id is not under source. So every id bound here must exist in the layout, or construction
    // fails.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // fast double tap on any of these views reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener calls the final constructor parameter, not the field, so nulling the field
        // in unbind does not stop it; clearing the listener does.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_corner, "method 'onClick'");
    headerCornerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_pay_button, "method 'onClick'");
    transferPayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_pay_ali_defalut, "method 'onClick'");
    transferPayAliDefalutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.transfer_pay_ali_checkbox_layout, "method 'onClick'");
    transferPayAliCheckboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_pay_wechat_defalut, "method 'onClick'");
    transferPayWechatDefalutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.transfer_pay_wechat_checkbox_layout, "method 'onClick'");
    transferPayWechatCheckboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.transfer_remark_tips, "method 'onClick'");
    transferRemarkTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here with a clear message instead of throwing NullPointerException on
    // the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases the anonymous listener, which holds the activity through the
    // captured target parameter; dropping the view field then releases the view itself.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    headerCornerView.setOnClickListener(null);
    headerCornerView = null;
    transferPayButtonView.setOnClickListener(null);
    transferPayButtonView = null;
    transferPayAliDefalutView.setOnClickListener(null);
    transferPayAliDefalutView = null;
    transferPayAliCheckboxLayoutView.setOnClickListener(null);
    transferPayAliCheckboxLayoutView = null;
    transferPayWechatDefalutView.setOnClickListener(null);
    transferPayWechatDefalutView = null;
    transferPayWechatCheckboxLayoutView.setOnClickListener(null);
    transferPayWechatCheckboxLayoutView = null;
    transferRemarkTipsView.setOnClickListener(null);
    transferRemarkTipsView = null;
  }
}
