/*
 * Connects the blindbox_deal_btn and header_left views of a BlindBoxTransPriceActivity to its
 * onClick, which receives the clicked view and decides by id. Construct it once the content view
 * exists, and call unbind exactly once when the views go away.
 */
package com.dralania.mokeng.module.blindbox;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds 2 views of a BlindBoxTransPriceActivity to its onClick method. Each view is kept in a field
 * so unbind can detach its listener again.
 */
public final class BlindBoxTransPriceActivity_ViewBinding implements Unbinder {
  private BlindBoxTransPriceActivity target;

  private View blindboxDealBtnView;

  private View headerLeftView;

  public BlindBoxTransPriceActivity_ViewBinding(BlindBoxTransPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlindBoxTransPriceActivity_ViewBinding(final BlindBoxTransPriceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so a renamed or removed view fails at bind time rather
    // than on click.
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
    // target doubles as the bound flag. It is cleared first, so repeating unbind throws instead of
    // reaching the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    blindboxDealBtnView.setOnClickListener(null);
    blindboxDealBtnView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
  }
}
