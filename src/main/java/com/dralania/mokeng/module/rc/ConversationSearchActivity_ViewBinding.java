/*
 * Wires the bar_back view of a ConversationSearchActivity to its no-argument onClick, and unbind
 * removes that listener again.
 */
package com.dralania.mokeng.module.rc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of ConversationSearchActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class ConversationSearchActivity_ViewBinding implements Unbinder {
  private ConversationSearchActivity target;

  private View barBackView;

  public ConversationSearchActivity_ViewBinding(ConversationSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConversationSearchActivity_ViewBinding(final ConversationSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws during binding if bar_back is missing from source.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.bar_back, "method 'onClick'");
    barBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because onClick has only this one source.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first unbind is accepted; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    barBackView.setOnClickListener(null);
    barBackView = null;
  }
}
