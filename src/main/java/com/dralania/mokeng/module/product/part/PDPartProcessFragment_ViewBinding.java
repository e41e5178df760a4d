/*
 * Finds the explain view in the fragment's layout, sends its clicks to the fragment's onClick
 * without arguments, and undoes both on unbind; the view is kept only so that its listener can be
 * removed.
 */
package com.dralania.mokeng.module.product.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of PDPartProcessFragment to its onClick, and detaches them on unbind.
 */
public final class PDPartProcessFragment_ViewBinding implements Unbinder {
  private PDPartProcessFragment target;

  private View viewProductDetailNewProtoExplain;

  public PDPartProcessFragment_ViewBinding(final PDPartProcessFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so binding fails at creation
    // rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.product_detail_new_proto_explain, "method 'onClick'");
    viewProductDetailNewProtoExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewProductDetailNewProtoExplain.setOnClickListener(null);
    viewProductDetailNewProtoExplain = null;
  }
}
