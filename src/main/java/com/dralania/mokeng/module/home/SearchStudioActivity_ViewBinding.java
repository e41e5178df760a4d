/*
 * Attaches SearchStudioActivity's search_cancel and search_clear views to its onClick handler,
 * each behind its own debouncing listener, and removes them again in unbind. The views are kept in
 * fields only so that unbind can detach their listeners and release them.
 */
package com.dralania.mokeng.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class SearchStudioActivity_ViewBinding implements Unbinder {
  private SearchStudioActivity target;

  private View view7f0a1087;

  private View view7f0a1088;

  public SearchStudioActivity_ViewBinding(SearchStudioActivity target) {
    // The decor view serves as the root, so both ids must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public SearchStudioActivity_ViewBinding(final SearchStudioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
    view7f0a1087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.search_clear, "method 'onClick'");
    view7f0a1088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind, after target has been nulled, throws IllegalStateException before any view
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a1087.setOnClickListener(null);
    view7f0a1087 = null;
    view7f0a1088.setOnClickListener(null);
    view7f0a1088 = null;
  }
}
