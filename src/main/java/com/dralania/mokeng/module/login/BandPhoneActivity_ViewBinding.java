/*
 * Connects the back, login-button and phone-delete views of a BandPhoneActivity to its onClick
 * method and later disconnects them. The constructor finds each view in a root view and attaches a
 * debouncing listener that forwards the clicked view; unbind drops the activity reference,
 * detaches all three listeners and may run once only.
 */
package com.dralania.mokeng.module.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

/**
 * Keeps the three clicked views so unbind can detach their listeners.
 */
public final class BandPhoneActivity_ViewBinding implements Unbinder {
  private BandPhoneActivity target;

  private View loginBackView;

  private View loginBtnView;

  private View loginPhoneDelView;

  public BandPhoneActivity_ViewBinding(BandPhoneActivity target) {
    // Uses the window's decor view as root, so the layout must be set before this runs or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BandPhoneActivity_ViewBinding(BandPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the root; the string describes the binding in that error.
    view = Utils.findRequiredView(source, R.id.login_back, "method 'onClick'");
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone_del, "method 'onClick'");
    loginPhoneDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginBackView.setOnClickListener(null);
    loginBackView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginPhoneDelView.setOnClickListener(null);
    loginPhoneDelView = null;
  }
}
