/*
 * Binds click handling for StudioAllActivity with ButterKnife. The constructor finds the
 * header-left and studio-search views by id and routes clicks on both to target.onClick; unbind
 * detaches both listeners and drops the references. The views are kept only so unbind can reach
 * them, and a second unbind throws.
 */
package com.dralania.mokeng.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class StudioAllActivity_ViewBinding implements Unbinder {
  private StudioAllActivity target;

  private View viewHeaderLeft;

  private View viewStudioSearch;

  public StudioAllActivity_ViewBinding(StudioAllActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set, or
    // findRequiredView throws for the missing ids.
    this(target, target.getWindow().getDecorView());
  }

  public StudioAllActivity_ViewBinding(final StudioAllActivity target, View source) {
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
    // The cleared target marks a finished unbind; a repeat call fails here before touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewStudioSearch.setOnClickListener(null);
    viewStudioSearch = null;
  }
}
