/*
 * Wires ten clickable views of the sell-side order detail screen to
 * OrderDetailSellActivity.onClick. The constructor looks up each view by resource id under a root
 * view, keeps it in a field, and attaches a debouncing listener that forwards the clicked view.
 * The one-argument constructor searches the activity window's decor view, so it only works after
 * the activity's layout is in place. unbind() is the counterpart: it may run at most once, and it
 * detaches every listener and drops every view and the activity reference.
 */
package com.dralania.mokeng.module.sell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class OrderDetailSellActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind() treats null as the marker that the bindings are
   * already cleared.
   */
  private OrderDetailSellActivity target;

  /**
   * Each view field keeps a found view so that unbind() can later remove its listener.
   */
  private View view7f090118;

  private View view7f090271;

  private View view7f090128;

  private View view7f09012a;

  private View view7f090137;

  private View view7f090126;

  private View view7f090120;

  private View view7f090110;

  private View view7f090124;

  private View view7f090127;

  public OrderDetailSellActivity_ViewBinding(OrderDetailSellActivity target) {
    // Uses the whole window's view tree as the search root, so every id looked up below must exist
    // somewhere in the activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailSellActivity_ViewBinding(final OrderDetailSellActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is not found under source, and the
    // quoted text names the bound method in the message. Binding stops at the first missing view.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view7f090118 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so this one handler receives clicks from all ten views and can
        // tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_express_layout, "method 'onClick'");
    view7f090271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_seller_avatar, "method 'onClick'");
    view7f090128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_seller_name, "method 'onClick'");
    view7f09012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_seller_type, "method 'onClick'");
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_seller_contact, "method 'onClick'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_bottom_right, "method 'onClick'");
    view7f090120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_action_button, "method 'onClick'");
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.order_detail_order_number_copy, "method 'onClick'");
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last binding. A new clickable view needs its own field, a lookup like this one,
    // and a matching release in unbind().
    view = Utils.findRequiredView(source, R.id.order_detail_product_layout, "method 'onClick'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() fails fast instead of silently doing nothing, because target was cleared
    // on the first call.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the anonymous class's reference to the activity, and nulling
    // the field drops this object's reference to the view, so neither one keeps the screen alive
    // after unbind().
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f090271.setOnClickListener(null);
    view7f090271 = null;
    view7f090128.setOnClickListener(null);
    view7f090128 = null;
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
    view7f090137.setOnClickListener(null);
    view7f090137 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090120.setOnClickListener(null);
    view7f090120 = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
