/*
 * Finds the tangram_more view inside a HorizontalViewpagerFragment's layout and forwards its
 * debounced clicks to the fragment's onClick(). unbind removes the listener and drops both
 * references.
 */
package com.dralania.mokeng.module.main.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class HorizontalViewpagerFragment_ViewBinding implements Unbinder {
  private HorizontalViewpagerFragment target;

  private View view2131297929;

  public HorizontalViewpagerFragment_ViewBinding(final HorizontalViewpagerFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws at bind time if the view is absent from source. The error message names the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.tangram_more, "method 'onClick'");
    view2131297929 = view;
    // Clicks that arrive while an earlier click is still pending are dropped before they reach the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener keeps the view from holding the fragment after unbind, since the
    // listener captured target.
    view2131297929.setOnClickListener(null);
    view2131297929 = null;
  }
}
