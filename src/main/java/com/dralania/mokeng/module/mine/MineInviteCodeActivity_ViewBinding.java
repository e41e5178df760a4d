/*
 * Connects the header's left view and the share view of an activity to its onClick handler through
 * debouncing listeners, and removes them on unbind.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class MineInviteCodeActivity_ViewBinding implements Unbinder {
  private MineInviteCodeActivity target;

  private View headerLeft;

  private View share;

  /**
   * The decor view is the search root, so the activity's content view must be set before this
   * runs.
   */
  public MineInviteCodeActivity_ViewBinding(MineInviteCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineInviteCodeActivity_ViewBinding(final MineInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // share is read from com.dralania.mokeng.R, while header_left comes from the imported
    // com.ixvavik.oqsl.R.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.share, "method 'onClick'");
    share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind can succeed once per binding; after that, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeft.setOnClickListener(null);
    headerLeft = null;
    share.setOnClickListener(null);
    share = null;
  }
}
