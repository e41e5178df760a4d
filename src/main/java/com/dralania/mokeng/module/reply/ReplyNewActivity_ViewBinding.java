/*
 * Sends clicks on the new-reply screen's header-left and header-corner views to the activity's
 * onClick through debouncing listeners. unbind undoes the wiring once and throws if called again.
 */
package com.dralania.mokeng.module.reply;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class ReplyNewActivity_ViewBinding implements Unbinder {
  private ReplyNewActivity target;

  private View headerLeftView;

  private View headerCornerView;

  public ReplyNewActivity_ViewBinding(ReplyNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both views are looked up in source and must exist. target is final because the anonymous
   * listeners capture it, so they keep calling the activity after the field is cleared until
   * unbind removes them.
   */
  public ReplyNewActivity_ViewBinding(final ReplyNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_corner, "method 'onClick'");
    headerCornerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    headerCornerView.setOnClickListener(null);
    headerCornerView = null;
  }
}
