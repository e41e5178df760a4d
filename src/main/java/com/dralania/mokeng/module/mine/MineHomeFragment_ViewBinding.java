/*
 * Connects seventeen clickable views inside a fragment's view to the fragment's single onClick
 * handler, and disconnects them later. The constructor finds each view by id under source, stores
 * it in a field, and gives it a debouncing listener that passes the clicked view to
 * target.onClick. unbind later removes every listener and clears every field. A binding can be
 * unbound only once: the second unbind call throws.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

public final class MineHomeFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind sets it to null. A null value marks the binding as
   * already cleared, and the guard at the top of unbind checks for that.
   */
  private MineHomeFragment target;

  /**
   * The view fields are kept only so unbind can reach each view and remove the listener it was
   * given. Every one of them is null after unbind.
   */
  private View mineInformation;

  private View mineBug;

  private View mineSell;

  private View settingAddress;

  private View settingSwitch;

  private View settingUserPolicy;

  private View settingPrivacyPolicy;

  private View settingAbout;

  private View settingLogout;

  private View mineCoupons;

  private View mineBuyDemand;

  private View mineReserve;

  private View mineWant;

  private View mineMoney;

  private View mineDiamond;

  private View mineShanggui;

  private View settingCustomerService;

  /**
   * There is no one-argument constructor here, so the caller must pass source, the view every
   * lookup below searches. target is final because each anonymous listener captures it.
   */
  public MineHomeFragment_ViewBinding(final MineHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the id and the "method 'onClick'"
    // text, when source has no view with that id. So a layout that lacks any of these ids fails
    // the whole binding at construction, not at click time.
    view = Utils.findRequiredView(source, R.id.mine_information, "method 'onClick'");
    mineInformation = view;
    // A click that arrives before the debouncing listener has re-enabled itself after the previous
    // click is dropped, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seventeen listeners call this one method, and the clicked view is the only argument
        // that differs between them.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bug, "method 'onClick'");
    mineBug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sell, "method 'onClick'");
    mineSell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_address, "method 'onClick'");
    settingAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_switch, "method 'onClick'");
    settingSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_user_policy, "method 'onClick'");
    settingUserPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy_policy, "method 'onClick'");
    settingPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'onClick'");
    settingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This id is read from com.ixvavik.oqsl.R rather than the imported com.dralania.mokeng.R. The
    // lookup therefore depends on that class's setting_logout value matching the id used in the
    // fragment's layout.
    view = Utils.findRequiredView(source, com.ixvavik.oqsl.R.id.setting_logout, "method 'onClick'");
    settingLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_coupons, "method 'onClick'");
    mineCoupons = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_buy_demand, "method 'onClick'");
    mineBuyDemand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_reserve, "method 'onClick'");
    mineReserve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_want, "method 'onClick'");
    mineWant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_money, "method 'onClick'");
    mineMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_diamond, "method 'onClick'");
    mineDiamond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_shanggui, "method 'onClick'");
    mineShanggui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // To add another clickable view, add a field, a lookup block like this one, and a matching
    // listener-clearing pair in unbind.
    view = Utils.findRequiredView(source, R.id.setting_customer_service, "method 'onClick'");
    settingCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second call stops here with an exception instead of
    // reaching the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Setting the listener to null drops the anonymous listener and the target it captured, so
    // this view no longer keeps the fragment reachable. Nulling the field then releases the view
    // from this binding.
    mineInformation.setOnClickListener(null);
    mineInformation = null;
    mineBug.setOnClickListener(null);
    mineBug = null;
    mineSell.setOnClickListener(null);
    mineSell = null;
    settingAddress.setOnClickListener(null);
    settingAddress = null;
    settingSwitch.setOnClickListener(null);
    settingSwitch = null;
    settingUserPolicy.setOnClickListener(null);
    settingUserPolicy = null;
    settingPrivacyPolicy.setOnClickListener(null);
    settingPrivacyPolicy = null;
    settingAbout.setOnClickListener(null);
    settingAbout = null;
    settingLogout.setOnClickListener(null);
    settingLogout = null;
    mineCoupons.setOnClickListener(null);
    mineCoupons = null;
    mineBuyDemand.setOnClickListener(null);
    mineBuyDemand = null;
    mineReserve.setOnClickListener(null);
    mineReserve = null;
    mineWant.setOnClickListener(null);
    mineWant = null;
    mineMoney.setOnClickListener(null);
    mineMoney = null;
    mineDiamond.setOnClickListener(null);
    mineDiamond = null;
    mineShanggui.setOnClickListener(null);
    mineShanggui = null;
    settingCustomerService.setOnClickListener(null);
    settingCustomerService = null;
  }
}
