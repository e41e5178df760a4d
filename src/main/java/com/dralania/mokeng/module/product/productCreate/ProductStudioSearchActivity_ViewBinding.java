/*
 * Routes taps on iv_back of ProductStudioSearchActivity to its no-argument onClick, and unbind
 * removes that listener once.
 */
package com.dralania.mokeng.module.product.productCreate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of ProductStudioSearchActivity to its onClick, and detaches them on unbind.
 */
public final class ProductStudioSearchActivity_ViewBinding implements Unbinder {
  private ProductStudioSearchActivity target;

  private View viewIvBack;

  public ProductStudioSearchActivity_ViewBinding(final ProductStudioSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other bindings here, the tapped view is not passed on, so onClick() cannot
        // tell sources apart; here it is bound to iv_back alone.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws here, before touching the already-nulled viewIvBack.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
