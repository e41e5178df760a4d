/*
 * Connects the tangram_more view of a HorizontalSquareFragment to the fragment's onClick, which
 * takes no arguments. unbind detaches that listener again.
 */
package com.dralania.mokeng.module.main.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class HorizontalSquareFragment_ViewBinding implements Unbinder {
  private HorizontalSquareFragment target;

  private View view2131297929;

  public HorizontalSquareFragment_ViewBinding(final HorizontalSquareFragment target, View source) {
    this.target = target;

    View view;
    // If source does not contain the view, the lookup throws at bind time, with onClick named in
    // the error.
    view = Utils.findRequiredView(source, R.id.tangram_more, "method 'onClick'");
    view2131297929 = view;
    // The anonymous listener holds the fragment, which is why unbind must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first unbind succeeds; a repeat call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297929.setOnClickListener(null);
    view2131297929 = null;
  }
}
