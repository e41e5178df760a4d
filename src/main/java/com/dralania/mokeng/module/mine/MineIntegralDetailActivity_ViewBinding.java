/*
 * Connects three views of an activity to its onClick handler through debouncing listeners, and
 * detaches them on unbind. unbind is allowed only once.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class MineIntegralDetailActivity_ViewBinding implements Unbinder {
  private MineIntegralDetailActivity target;

  private View headerLeft;

  private View headerRight;

  private View integralDetailWeb;

  /**
   * Searches the window's decor view, so the activity's content must already be set, or
   * findRequiredView throws.
   */
  public MineIntegralDetailActivity_ViewBinding(MineIntegralDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineIntegralDetailActivity_ViewBinding(final MineIntegralDetailActivity target,
      View source) {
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
    view = Utils.findRequiredView(source, R.id.header_right, "method 'onClick'");
    headerRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This id comes from com.dralania.mokeng.R, unlike the two header ids, which come from the
    // imported com.ixvavik.oqsl.R.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.integral_detail_web, "method 'onClick'");
    integralDetailWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A repeated unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops that listener's captured reference to the activity.
    headerLeft.setOnClickListener(null);
    headerLeft = null;
    headerRight.setOnClickListener(null);
    headerRight = null;
    integralDetailWeb.setOnClickListener(null);
    integralDetailWeb = null;
  }
}
