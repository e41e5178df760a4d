/*
 * Binds three views of a MineAddressNewActivity: the header's left and right items and the zone
 * layout of the new-address form. Each gets a debounced listener that passes the tapped view to
 * the activity's onClick(View), so one handler serves all three. unbind clears every listener and
 * drops each reference, and it may be called only once.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class MineAddressNewActivity_ViewBinding implements Unbinder {
  private MineAddressNewActivity target;

  private View view2131296360;

  private View view2131296361;

  private View view2131296466;

  /**
   * Uses the window's decor view as the root for every lookup. The activity's content has to be in
   * place first, or the required views are missing and the lookups throw.
   */
  public MineAddressNewActivity_ViewBinding(MineAddressNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineAddressNewActivity_ViewBinding(final MineAddressNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right header item shares onClick with the other views. It is told apart only by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.header_right, "method 'onClick'");
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This lookup uses com.dralania.mokeng.R while the header ids come from the imported R.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.address_new_zone_layout, "method 'onClick'");
    view2131296466 = view;
    // A tap that arrives while an earlier tap is still pending is discarded before it reaches
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineAddressNewActivity target = this.target;
    // Copying target to a local first keeps the check and the clearing tied to the same value. A
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener releases the captured activity even if the views stay alive.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
