/*
 * Attaches debounced click listeners to two views of a MineAddressActivity, the header's left item
 * and the new-address view. Both forward to the activity's onClick(View), which receives the
 * tapped view to tell them apart. unbind detaches both listeners and clears the stored references.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class MineAddressActivity_ViewBinding implements Unbinder {
  private MineAddressActivity target;

  private View view2131296360;

  private View view2131296465;

  /**
   * Searches the decor view, so the activity's content must already be set, or the required
   * lookups throw.
   */
  public MineAddressActivity_ViewBinding(MineAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineAddressActivity_ViewBinding(final MineAddressActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes this throw at bind time, with onClick named in the message.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id is resolved through com.dralania.mokeng.R rather than the imported R.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.address_new, "method 'onClick'");
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineAddressActivity target = this.target;
    // unbind may run only once; target is null on any repeat call, which then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners captured the activity, so they are cleared to stop the views from keeping it
    // reachable after unbind.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
  }
}
