/*
 * Connects seven views of the new-product screen to ProductNewActivity.onClick(View), which
 * receives the tapped view: the city, description, price, label and studio rows, plus the header's
 * left and corner items. The constructor finds each view, stores it and sets a debounced listener,
 * in a fixed order. unbind reverses this by clearing each listener and then its field, and a
 * second unbind throws.
 */
package com.dralania.mokeng.module.product.productCreate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of ProductNewActivity to its onClick, and detaches them on unbind.
 */
public final class ProductNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how unbind detects a repeat call.
   */
  private ProductNewActivity target;

  private View viewProductNewCity;

  private View viewProductNewDescLayout;

  private View viewProductNewPriceLayout;

  private View viewProductNewLabel;

  private View viewProductNewStudioLayout;

  private View viewHeaderLeft;

  private View viewHeaderCorner;

  public ProductNewActivity_ViewBinding(final ProductNewActivity target, View source) {
    this.target = target;

    View view;
    // The first lookup of seven. If any id is missing, findRequiredView throws
    // IllegalStateException, and the views bound before it keep their listeners.
    view = Utils.findRequiredView(source, R.id.product_new_city, "method 'onClick'");
    viewProductNewCity = view;
    // Debounced: taps are dropped until a flag shared by all such listeners in the process is
    // re-enabled on the next main-thread post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_new_desc_layout, "method 'onClick'");
    viewProductNewDescLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_new_price_layout, "method 'onClick'");
    viewProductNewPriceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // product_new_label is bound only here; the edit screen's binding otherwise covers the same
    // rows but not this one.
    view = Utils.findRequiredView(source, R.id.product_new_label, "method 'onClick'");
    viewProductNewLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_new_studio_layout, "method 'onClick'");
    viewProductNewStudioLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    viewHeaderLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_corner, "method 'onClick'");
    viewHeaderCorner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each view is detached before its field is nulled; swapping the two steps would throw
    // NullPointerException.
    viewProductNewCity.setOnClickListener(null);
    viewProductNewCity = null;
    viewProductNewDescLayout.setOnClickListener(null);
    viewProductNewDescLayout = null;
    viewProductNewPriceLayout.setOnClickListener(null);
    viewProductNewPriceLayout = null;
    viewProductNewLabel.setOnClickListener(null);
    viewProductNewLabel = null;
    viewProductNewStudioLayout.setOnClickListener(null);
    viewProductNewStudioLayout = null;
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewHeaderCorner.setOnClickListener(null);
    viewHeaderCorner = null;
  }
}
