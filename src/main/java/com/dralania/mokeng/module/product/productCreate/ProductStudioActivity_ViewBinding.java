/*
 * Routes taps on header_left and studio_search of ProductStudioActivity to its onClick(View),
 * which receives the tapped view. unbind clears both listeners and fields, and throws if called
 * twice.
 */
package com.dralania.mokeng.module.product.productCreate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of ProductStudioActivity to its onClick, and detaches them on unbind.
 */
public final class ProductStudioActivity_ViewBinding implements Unbinder {
  private ProductStudioActivity target;

  private View viewHeaderLeft;

  private View viewStudioSearch;

  public ProductStudioActivity_ViewBinding(final ProductStudioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    viewHeaderLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // A missing studio_search id throws IllegalStateException after header_left already has its
    // listener.
    view = Utils.findRequiredView(source, R.id.studio_search, "method 'onClick'");
    viewStudioSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is the only once-only guard. The view fields are nulled afterward, so a repeat call
    // would otherwise hit NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewStudioSearch.setOnClickListener(null);
    viewStudioSearch = null;
  }
}
