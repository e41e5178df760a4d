/*
 * Hooks the header corner view of a ConversationRecentContactActivity to the activity's
 * no-argument onClick, and removes that hook in unbind.
 */
package com.dralania.mokeng.module.rc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of ConversationRecentContactActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class ConversationRecentContactActivity_ViewBinding implements Unbinder {
  private ConversationRecentContactActivity target;

  private View headerCornerView;

  public ConversationRecentContactActivity_ViewBinding(ConversationRecentContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConversationRecentContactActivity_ViewBinding(final ConversationRecentContactActivity target, View source) {
    this.target = target;

    View view;
    // The id is required; if the layout does not contain it, binding throws.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.header_corner, "method 'onClick'");
    headerCornerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view p0 is dropped. With a single bound view,
        // none is needed to tell sources apart.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener frees the captured activity.
    headerCornerView.setOnClickListener(null);
    headerCornerView = null;
  }
}
