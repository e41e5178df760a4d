/*
 * Connects eleven views of a settings activity to its single onClick handler and detaches them on
 * unbind. Each view is found by id under source (or under the window's decor view, through the
 * one-argument constructor), stored in a field, and given a debouncing listener that forwards the
 * clicked view to target.onClick. unbind clears target first, so a second call throws, and then
 * removes every listener. The ids come from two R classes, so each id must resolve to the view the
 * layout actually uses.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class MineSettingActivity_ViewBinding implements Unbinder {
  private MineSettingActivity target;

  /**
   * The view fields exist so unbind can remove each listener. Every one of them is null once
   * unbind has run.
   */
  private View headerLeft;

  private View settingEdit;

  private View settingAddress;

  private View settingSwitch;

  private View settingAbout;

  private View settingUserPolicy;

  private View settingPrivacyPolicy;

  private View settingLogout;

  private View settingAccountCancel;

  private View settingPersonalInfo;

  private View settingThirdPartyInfo;

  /**
   * Uses the window's decor view as the root. It must run after the content view is set, or the
   * first missing id makes findRequiredView throw.
   */
  public MineSettingActivity_ViewBinding(MineSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineSettingActivity_ViewBinding(final MineSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the id and the "method 'onClick'" text
    // when the view is absent. The binding never holds a null view field before unbind.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeft = view;
    // A click arriving before the debouncing listener re-enables after an earlier click is
    // dropped, so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // header_left, setting_logout and setting_account_cancel come from the imported
    // com.ixvavik.oqsl.R. This id and the other setting ids come from com.dralania.mokeng.R.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_edit, "method 'onClick'");
    settingEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_address, "method 'onClick'");
    settingAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_switch, "method 'onClick'");
    settingSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_about, "method 'onClick'");
    settingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_user_policy, "method 'onClick'");
    settingUserPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_privacy_policy, "method 'onClick'");
    settingPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // setting_logout and setting_account_cancel switch back to the imported R, unlike the lookups
    // just before them.
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onClick'");
    settingLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_account_cancel, "method 'onClick'");
    settingAccountCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_personal_info, "method 'onClick'");
    settingPersonalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.setting_thirdParty_info, "method 'onClick'");
    settingThirdPartyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // After the first unbind, target is null, so a repeated call throws here instead of
    // dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener frees the anonymous class holding the activity. Nulling the field
    // lets the view go.
    headerLeft.setOnClickListener(null);
    headerLeft = null;
    settingEdit.setOnClickListener(null);
    settingEdit = null;
    settingAddress.setOnClickListener(null);
    settingAddress = null;
    settingSwitch.setOnClickListener(null);
    settingSwitch = null;
    settingAbout.setOnClickListener(null);
    settingAbout = null;
    settingUserPolicy.setOnClickListener(null);
    settingUserPolicy = null;
    settingPrivacyPolicy.setOnClickListener(null);
    settingPrivacyPolicy = null;
    settingLogout.setOnClickListener(null);
    settingLogout = null;
    settingAccountCancel.setOnClickListener(null);
    settingAccountCancel = null;
    settingPersonalInfo.setOnClickListener(null);
    settingPersonalInfo = null;
    settingThirdPartyInfo.setOnClickListener(null);
    settingThirdPartyInfo = null;
  }
}
