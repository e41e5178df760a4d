/*
 * Sends clicks on the header's left and corner views of a ConversationDiscussionNameActivity to
 * its onClick(View), with both ids taken from com.ixvavik.oqsl.R. unbind detaches them once.
 */
package com.dralania.mokeng.module.rc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of ConversationDiscussionNameActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class ConversationDiscussionNameActivity_ViewBinding implements Unbinder {
  private ConversationDiscussionNameActivity target;

  private View headerLeftView;

  private View headerCornerView;

  public ConversationDiscussionNameActivity_ViewBinding(ConversationDiscussionNameActivity target) {
    // The decor view is the root, so both header views must be somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ConversationDiscussionNameActivity_ViewBinding(final ConversationDiscussionNameActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw when the binding is made, not at click time.
    view = Utils.findRequiredView(source, com.ixvavik.oqsl.R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixvavik.oqsl.R.id.header_corner, "method 'onClick'");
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
    // target doubles as the bound flag: null means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    headerCornerView.setOnClickListener(null);
    headerCornerView = null;
  }
}
