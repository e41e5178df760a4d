/*
 * Looks up the tangram_more view in a HorizontalRectangleFragment's layout and routes its clicks
 * to the fragment's no-argument onClick. unbind reverses this wiring.
 */
package com.dralania.mokeng.module.main.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class HorizontalRectangleFragment_ViewBinding implements Unbinder {
  private HorizontalRectangleFragment target;

  private View view2131297929;

  public HorizontalRectangleFragment_ViewBinding(final HorizontalRectangleFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no such view, naming onClick in the message, so a
    // missing id fails when binding rather than at click time.
    view = Utils.findRequiredView(source, R.id.tangram_more, "method 'onClick'");
    view2131297929 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Binding can be undone only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297929.setOnClickListener(null);
    view2131297929 = null;
  }
}
