/*
 * Wires four views of a ProductDetailActivity (back, chat, share and buy) to the activity's single
 * onClick method, and later removes that wiring. The constructor looks up each view and attaches a
 * debouncing listener that forwards the clicked view. The view references are kept so that unbind
 * can detach the listeners and drop every reference.
 */
package com.dralania.mokeng.module.product;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  private View backView;

  private View chatView;

  private View shareView;

  private View buyView;

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source. The string names the binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.product_detail_back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops a click that follows another one too closely. Each view hands
    // the clicked view to onClick, so the activity has to tell the four apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_chat, "method 'onClick'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_buy, "method 'onClick'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners and nulling the views releases the anonymous listeners, which capture
    // target. After unbind, clicks no longer reach the activity.
    backView.setOnClickListener(null);
    backView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    buyView.setOnClickListener(null);
    buyView = null;
  }
}
