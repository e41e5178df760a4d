/*
 * Wires the blindbox_deal_all, blindbox_deal_btn and header_left views of a BlindBoxTransActivity
 * so that a click on any of them calls the activity's one onClick with the clicked view, which
 * must tell them apart by id. The constructor looks up each view and attaches a debouncing
 * listener. unbind must then be called exactly once to drop the listeners and the references.
 */
package com.dralania.mokeng.module.blindbox;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds 3 views of a BlindBoxTransActivity to its onClick method. Each view is kept in a field
 * so unbind can detach its listener again.
 */
public final class BlindBoxTransActivity_ViewBinding implements Unbinder {
  private BlindBoxTransActivity target;

  private View blindboxDealAllView;

  private View blindboxDealBtnView;

  private View headerLeftView;

  public BlindBoxTransActivity_ViewBinding(BlindBoxTransActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BlindBoxTransActivity_ViewBinding(final BlindBoxTransActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The text names what the view
    // was bound for in that error message.
    view = Utils.findRequiredView(source, R.id.blindbox_deal_all, "method 'onClick'");
    blindboxDealAllView = view;
    // The debouncing base ignores further clicks until the main thread has re-enabled them, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_deal_btn, "method 'onClick'");
    blindboxDealBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here instead of calling setOnClickListener on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    blindboxDealAllView.setOnClickListener(null);
    blindboxDealAllView = null;
    blindboxDealBtnView.setOnClickListener(null);
    blindboxDealBtnView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
  }
}
