/*
 * Binds SearchActivity's search_cancel and search_clear views so that a click on either calls the
 * activity's onClick with that view. Both views are found under the root view, kept in fields and
 * released in unbind, which throws if it is called a second time.
 */
package com.dralania.mokeng.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view7f0a1087;

  private View view7f0a1088;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, this lookup throws, and the message names the onClick method.
    view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
    view7f0a1087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This id comes from the app package's R class, not the imported R class used for
    // search_cancel.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a1087.setOnClickListener(null);
    view7f0a1087 = null;
    view7f0a1088.setOnClickListener(null);
    view7f0a1088 = null;
  }
}
