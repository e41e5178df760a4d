/*
 * Connects six views of the order section to the fragment's single onClick(View): the action
 * button, book card, book text4 button, deposit renewal and sell views, and transfer phone button.
 * Each view is found under the source view, stored and given a debounced listener. unbind()
 * removes the six listeners and clears the fields, and a second call throws.
 */
package com.dralania.mokeng.module.buy.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of ODPartOrderFragment's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class ODPartOrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. Its null check is what makes a repeated unbind() throw.
   */
  private ODPartOrderFragment target;

  private View orderDetailActionButton;

  private View orderDetailBookCard;

  private View orderDetailBookText4Button;

  private View orderDetailDepositRenewal;

  private View orderDetailDepositSell;

  private View orderDetailTransferPhoneBtn;

  /**
   * The source must contain all six ids. The first missing one aborts construction, and any views
   * found before it keep their listeners.
   */
  public ODPartOrderFragment_ViewBinding(final ODPartOrderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.order_detail_action_button, "method 'onClick'");
    orderDetailActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the clicked view, which is what tells the six sources apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_book_card, "method 'onClick'");
    orderDetailBookCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_book_text4_button, "method 'onClick'");
    orderDetailBookText4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_deposit_renewal, "method 'onClick'");
    orderDetailDepositRenewal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_deposit_sell, "method 'onClick'");
    orderDetailDepositSell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_transfer_phone_btn, "method 'onClick'");
    orderDetailTransferPhoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ODPartOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are touched, so a repeat call is rejected by the check above even
    // if a later line throws.
    this.target = null;

    // Each listener is removed before its field is nulled. This drops the view's reference to the
    // listener, and through it to the fragment.
    orderDetailActionButton.setOnClickListener(null);
    orderDetailActionButton = null;
    orderDetailBookCard.setOnClickListener(null);
    orderDetailBookCard = null;
    orderDetailBookText4Button.setOnClickListener(null);
    orderDetailBookText4Button = null;
    orderDetailDepositRenewal.setOnClickListener(null);
    orderDetailDepositRenewal = null;
    orderDetailDepositSell.setOnClickListener(null);
    orderDetailDepositSell = null;
    orderDetailTransferPhoneBtn.setOnClickListener(null);
    orderDetailTransferPhoneBtn = null;
  }
}
