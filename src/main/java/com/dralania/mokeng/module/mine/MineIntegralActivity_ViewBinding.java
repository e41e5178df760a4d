/*
 * Connects four views of an activity to the activity's onClick handler and removes those listeners
 * on unbind. Each view is found by id, stored, and given a debouncing listener that forwards the
 * clicked view. Unbinding twice throws.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class MineIntegralActivity_ViewBinding implements Unbinder {
  private MineIntegralActivity target;

  private View headerLeft;

  private View headerRight;

  private View integralImage;

  private View integralRule;

  /**
   * The search root is the window's decor view, so this constructor must run after the activity
   * has set its content view. Otherwise each required lookup throws.
   */
  public MineIntegralActivity_ViewBinding(MineIntegralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineIntegralActivity_ViewBinding(final MineIntegralActivity target, View source) {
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
    // integral_image is read from com.dralania.mokeng.R, while every other id in this class comes
    // from the imported com.ixvavik.oqsl.R. Both classes must agree with the layout.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.integral_image, "method 'onClick'");
    integralImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_rule, "method 'onClick'");
    integralRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The first unbind nulls target, so any later call throws here before touching the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeft.setOnClickListener(null);
    headerLeft = null;
    headerRight.setOnClickListener(null);
    headerRight = null;
    integralImage.setOnClickListener(null);
    integralImage = null;
    integralRule.setOnClickListener(null);
    integralRule = null;
  }
}
