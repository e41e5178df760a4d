/*
 * Connects two header views of TransferPickActivity to its onClick method and removes those
 * connections on unbind. The constructor finds each view by id, keeps it in a field, and sets a
 * debouncing listener that passes the clicked view to target.onClick. unbind may run only once; it
 * clears the listeners and drops every reference.
 */
package com.dralania.mokeng.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class TransferPickActivity_ViewBinding implements Unbinder {
  private TransferPickActivity target;

  private View view7f0a086d;

  private View view7f0a0869;

  /**
   * Searches from the window's decor view, so both ids must be in the activity's inflated content.
   */
  public TransferPickActivity_ViewBinding(TransferPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferPickActivity_ViewBinding(final TransferPickActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, so a layout missing this view
    // fails here rather than at click time.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view7f0a086d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_corner, "method 'onClick'");
    view7f0a0869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a086d.setOnClickListener(null);
    view7f0a086d = null;
    view7f0a0869.setOnClickListener(null);
    view7f0a0869 = null;
  }
}
