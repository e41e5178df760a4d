/*
 * Connects two views of the fragment's layout to its onClick(View), passing the tapped view. On
 * unbind it removes both listeners and drops the views, so neither keeps the fragment reachable.
 */
package com.dralania.mokeng.module.product.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of PDPartStudioFragment to its onClick, and detaches them on unbind.
 */
public final class PDPartStudioFragment_ViewBinding implements Unbinder {
  private PDPartStudioFragment target;

  private View viewProductDetailProto;

  private View viewProductDetailStudio;

  public PDPartStudioFragment_ViewBinding(final PDPartStudioFragment target, View source) {
    this.target = target;

    View view;
    // The lookups run in order; if the first id is missing, the exception stops construction
    // before the second view is bound.
    view = Utils.findRequiredView(source, R.id.product_detail_proto, "method 'onClick'");
    viewProductDetailProto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_studio, "method 'onClick'");
    viewProductDetailStudio = view;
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

    // Because target is nulled before the listeners are removed, any later unbind call throws the
    // already-cleared error.
    viewProductDetailProto.setOnClickListener(null);
    viewProductDetailProto = null;
    viewProductDetailStudio.setOnClickListener(null);
    viewProductDetailStudio = null;
  }
}
