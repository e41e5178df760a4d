/*
 * Connects six views of the product edit screen to the single ProductEditActivity.onClick(View),
 * which receives the tapped view as its argument. The six views are the header's left and corner
 * items, the studio, price and description rows, and the city. The constructor looks up each id in
 * source, keeps the view in a field and installs a debounced listener. unbind is the only other
 * method; it clears every listener and field, and it may run only once.
 */
package com.dralania.mokeng.module.product.productCreate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of ProductEditActivity to its onClick, and detaches them on unbind.
 */
public final class ProductEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind and used only as the already-unbound flag. The listeners call the
   * constructor's final parameter, not this field.
   */
  private ProductEditActivity target;

  private View viewHeaderLeft;

  private View viewHeaderCorner;

  private View viewProductNewStudioLayout;

  private View viewProductNewPriceLayout;

  private View viewProductNewDescLayout;

  private View viewProductNewCity;

  public ProductEditActivity_ViewBinding(final ProductEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the id when source lacks the view. So
    // if any of the six ids is missing, construction stops partway, and the views bound before it
    // keep their listeners.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    viewHeaderLeft = view;
    // DebouncingOnClickListener keeps one flag shared by every instance and re-enables it on the
    // next main-thread post. Two taps in that window, even on different views here, reach onClick
    // once.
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
    view = Utils.findRequiredView(source, R.id.product_new_studio_layout, "method 'onClick'");
    viewProductNewStudioLayout = view;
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
    view = Utils.findRequiredView(source, R.id.product_new_desc_layout, "method 'onClick'");
    viewProductNewDescLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_new_city, "method 'onClick'");
    viewProductNewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here rather than calling setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener is what drops the views' hold on the activity, because the anonymous
    // listeners capture it directly.
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewHeaderCorner.setOnClickListener(null);
    viewHeaderCorner = null;
    viewProductNewStudioLayout.setOnClickListener(null);
    viewProductNewStudioLayout = null;
    viewProductNewPriceLayout.setOnClickListener(null);
    viewProductNewPriceLayout = null;
    viewProductNewDescLayout.setOnClickListener(null);
    viewProductNewDescLayout = null;
    viewProductNewCity.setOnClickListener(null);
    viewProductNewCity = null;
  }
}
