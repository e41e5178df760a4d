/*
 * Hooks the cancel and clear controls of SearchGlobalActivity to its onClick handler through
 * debouncing listeners, so repeated taps in quick succession are dropped. The constructor must run
 * before unbind. unbind detaches both listeners, nulls the stored views and the target, and
 * rejects a second call.
 */
package com.dralania.mokeng.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class SearchGlobalActivity_ViewBinding implements Unbinder {
  private SearchGlobalActivity target;

  private View view7f0a1087;

  private View view7f0a1088;

  public SearchGlobalActivity_ViewBinding(SearchGlobalActivity target) {
    // When only the activity is given, the views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchGlobalActivity_ViewBinding(final SearchGlobalActivity target, View source) {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    target = null;

    view7f0a1087.setOnClickListener(null);
    view7f0a1087 = null;
    view7f0a1088.setOnClickListener(null);
    view7f0a1088 = null;
  }
}
