/*
 * Connects the activity's header_left and header_corner views to its onClick method and later
 * disconnects them. The two-argument constructor looks up both views under a root view, stores
 * each one and gives it a debouncing listener that passes the clicked view to the activity. unbind
 * then removes both listeners and nulls every reference, so it may run only once.
 */
package com.dralania.mokeng.module.game.alliance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class GameAllianceDiscussionAddActivity_ViewBinding implements Unbinder {
  private GameAllianceDiscussionAddActivity target;

  private View view7f0a086d;

  private View view7f0a0869;

  public GameAllianceDiscussionAddActivity_ViewBinding(GameAllianceDiscussionAddActivity target) {
    // With no root given, the search covers the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GameAllianceDiscussionAddActivity_ViewBinding(final GameAllianceDiscussionAddActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view7f0a086d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_corner, "method 'onClick'");
    view7f0a0869 = view;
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

    view7f0a086d.setOnClickListener(null);
    view7f0a086d = null;
    view7f0a0869.setOnClickListener(null);
    view7f0a0869 = null;
  }
}
