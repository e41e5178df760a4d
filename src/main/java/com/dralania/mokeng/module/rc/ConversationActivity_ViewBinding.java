/*
 * Ties the header's left and right views and the order-send view of a ConversationActivity to its
 * onClick(View), and unties them in unbind. The header ids are read from com.ixvavik.oqsl.R while
 * the order-send id comes from com.dralania.mokeng.R. Each of these ids must exist in the layout
 * that source holds.
 */
package com.dralania.mokeng.module.rc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of ConversationActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  private View headerLeftView;

  private View headerRightView;

  private View conversationOrderSendView;

  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // Binds against the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.ixvavik.oqsl.R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixvavik.oqsl.R.id.header_right, "method 'onClick'");
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.conversation_order_send, "method 'onClick'");
    conversationOrderSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A binding can be cleared only once; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners releases their captured reference to the activity.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;
    conversationOrderSendView.setOnClickListener(null);
    conversationOrderSendView = null;
  }
}
