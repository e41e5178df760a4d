/*
 * Makes the congratulation button of a BlindBoxDialogActivity call its no-argument onClick()
 * through a debouncing listener, and lets unbind remove that listener.
 */
package com.dralania.mokeng.module.blindbox;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the view of a BlindBoxDialogActivity to its onClick method. Each view is kept in a field
 * so unbind can detach its listener again.
 */
public final class BlindBoxDialogActivity_ViewBinding implements Unbinder {
  private BlindBoxDialogActivity target;

  private View blindboxCongratulationBtnView;

  public BlindBoxDialogActivity_ViewBinding(BlindBoxDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlindBoxDialogActivity_ViewBinding(final BlindBoxDialogActivity target, View source) {
    this.target = target;

    View view;
    // Throws if blindbox_congratulation_btn is not under source, with the description naming
    // onClick.
    view = Utils.findRequiredView(source, R.id.blindbox_congratulation_btn, "method 'onClick'");
    blindboxCongratulationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is discarded here, because the target's onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind, which would otherwise call setOnClickListener on the already
    // nulled view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    blindboxCongratulationBtnView.setOnClickListener(null);
    blindboxCongratulationBtnView = null;
  }
}
