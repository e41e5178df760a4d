/*
 * Routes taps on header_left and header_jump of ProductStudioProductActivity to its single
 * onClick(View), which receives the tapped view. unbind removes both listeners so the views stop
 * holding the activity, and it may run only once.
 */
package com.dralania.mokeng.module.product.productCreate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of ProductStudioProductActivity to its onClick, and detaches them on unbind.
 */
public final class ProductStudioProductActivity_ViewBinding implements Unbinder {
  private ProductStudioProductActivity target;

  private View viewHeaderLeft;

  private View viewHeaderJump;

  public ProductStudioProductActivity_ViewBinding(final ProductStudioProductActivity target, View source) {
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
    // header_jump is looked up with findRequiredView, which throws IllegalStateException if this
    // layout lacks it.
    view = Utils.findRequiredView(source, R.id.header_jump, "method 'onClick'");
    viewHeaderJump = view;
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

    // Each listener is removed before its field is nulled. The listeners capture target directly,
    // so nulling the field alone would not release the activity.
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewHeaderJump.setOnClickListener(null);
    viewHeaderJump = null;
  }
}
