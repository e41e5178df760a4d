/*
 * Routes clicks on the header's left and right views of a MemberChooseActivity to its
 * onClick(View), and removes both listeners in unbind. Both ids come from com.dralania.mokeng.R.
 */
package com.dralania.mokeng.module.rc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of MemberChooseActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class MemberChooseActivity_ViewBinding implements Unbinder {
  private MemberChooseActivity target;

  private View headerLeftView;

  private View headerRightView;

  public MemberChooseActivity_ViewBinding(MemberChooseActivity target) {
    // Looks up the views starting from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MemberChooseActivity_ViewBinding(final MemberChooseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded so onClick can tell left from right by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.header_right, "method 'onClick'");
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws if the bindings were already cleared; a null target is the only state checked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;
  }
}
